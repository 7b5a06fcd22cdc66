// Stand-in for MaterialDrawer's Drawer.OnDrawerItemClickListener, named only obfuscated in the code
// (com.mikepenz.materialdrawer.d_2); returning false lets the drawer close.
package com.mikepenz.materialdrawer;

import android.view.View;

import com.mikepenz.materialdrawer.d.a.a_2;

public interface d_2 {
    boolean a(View view, int position, a_2 drawerItem);
}
