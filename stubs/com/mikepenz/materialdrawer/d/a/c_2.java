// Stand-in for MaterialDrawer's Nameable, named only obfuscated in the code (com.mikepenz.materialdrawer.d.a.c_2):
// a drawer item with a name; u() is getName.
package com.mikepenz.materialdrawer.d.a;

import com.mikepenz.materialdrawer.holder.StringHolder;

public interface c_2 extends a_2 {
    StringHolder u();
}
