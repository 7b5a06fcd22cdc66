package com.soldebex.main;

import android.view.View;

import com.mikepenz.materialdrawer.model.interfaces.Nameable;
import com.mikepenz.materialdrawer.holder.StringHolder;

// A row of the dashboard's drawer, named by a string resource: a tap goes to the drawer's item click listener,
// then the drawer closes unless the listener kept it open.
class DrawerRow implements Nameable, View.OnClickListener {
    final MainActivity activity;
    final int position;
    final StringHolder name;

    /**
     * The position is the row's index among the drawer's children. It is also the position passed
     * to the click listener.
     */
    DrawerRow(MainActivity activity, int position, int nameRes) {
        this.activity = activity;
        this.position = position;
        this.name = new StringHolder(nameRes);
    }

    @Override
    public StringHolder getName() {
        return name;
    }

    @Override
    public void onClick(View view) {
        // A listener that returns true keeps the drawer open. Any other result closes it.
        if (!activity.drawerItemClickListener.onItemClick(view, position, this)) activity.closeDrawer();
    }
}
