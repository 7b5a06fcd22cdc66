// Stand-in for MaterialDrawer's PrimaryDrawerItem (com.mikepenz.materialdrawer.model.PrimaryDrawerItem): a drawer row named
// by a string resource. Not named by the first commit; it is for the missing MainActivity's drawer.
package com.mikepenz.materialdrawer.model;

import com.mikepenz.materialdrawer.d.a.c_2;
import com.mikepenz.materialdrawer.holder.StringHolder;

public class PrimaryDrawerItem implements c_2 {
    private StringHolder name;

    public PrimaryDrawerItem withName(int nameRes) {
        name = new StringHolder(nameRes);
        return this;
    }

    @Override
    public StringHolder u() {
        return name;
    }
}
