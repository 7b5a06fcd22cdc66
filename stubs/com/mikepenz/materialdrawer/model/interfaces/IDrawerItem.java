// Stand-in for MaterialDrawer's IDrawerItem (com.mikepenz.materialdrawer.model.interfaces.IDrawerItem).
package com.mikepenz.materialdrawer.model.interfaces;

public interface IDrawerItem {
}
