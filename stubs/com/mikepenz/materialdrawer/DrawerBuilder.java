// Stand-in for MaterialDrawer's DrawerBuilder (com.mikepenz.materialdrawer.DrawerBuilder): collects the items and listeners
// of an activity's drawer. Not named by the first commit; it is for the missing MainActivity's drawer.
package com.mikepenz.materialdrawer;

import android.app.Activity;

import com.mikepenz.materialdrawer.d.a.a_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DrawerBuilder {
    Activity activity;
    final List<a_2> items = new ArrayList<>();
    d_2 itemClickListener;
    f drawerListener;

    public DrawerBuilder withActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public DrawerBuilder addDrawerItems(a_2... items) {
        Collections.addAll(this.items, items);
        return this;
    }

    public DrawerBuilder withOnDrawerItemClickListener(d_2 listener) {
        this.itemClickListener = listener;
        return this;
    }

    public DrawerBuilder withOnDrawerListener(f listener) {
        this.drawerListener = listener;
        return this;
    }

    /** Call after the activity's setContentView. */
    public Drawer build() {
        return new Drawer(this);
    }
}
