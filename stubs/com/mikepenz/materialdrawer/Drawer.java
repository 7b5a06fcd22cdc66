// Stand-in for MaterialDrawer's Drawer (com.mikepenz.materialdrawer.Drawer): only its listener types, which the code
// implements; its own drawer is a plain layout.
package com.mikepenz.materialdrawer;

import android.view.View;

import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

public class Drawer {
    // returning false lets the drawer close
    public interface OnDrawerItemClickListener {
        boolean onItemClick(View view, int position, IDrawerItem drawerItem);
    }

    public interface OnDrawerListener {
        void onDrawerSlide(View drawerView, float slideOffset);

        void onDrawerOpened(View drawerView);

        void onDrawerClosed(View drawerView);
    }

}
