// Stand-in for MaterialDrawer's Nameable (com.mikepenz.materialdrawer.model.interfaces.Nameable): a drawer item with
// a name.
package com.mikepenz.materialdrawer.model.interfaces;

import com.mikepenz.materialdrawer.holder.StringHolder;

public interface Nameable extends IDrawerItem {
    StringHolder getName();
}
