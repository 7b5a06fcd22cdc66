// Stand-in for MaterialDrawer's IDrawerItem, named only obfuscated in the code (com.mikepenz.materialdrawer.d.a.a_2).
package com.mikepenz.materialdrawer.d.a;

public interface a_2 {
}
