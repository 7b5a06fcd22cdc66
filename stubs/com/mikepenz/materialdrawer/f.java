// Stand-in for MaterialDrawer's Drawer.OnDrawerListener, named only obfuscated in the code (com.mikepenz.materialdrawer.f).
package com.mikepenz.materialdrawer;

import android.view.View;

public interface f {
    /** slide */
    void a(View drawerView, float slideOffset);

    /** opened */
    void a(View drawerView);

    /** closed */
    void b(View drawerView);
}
