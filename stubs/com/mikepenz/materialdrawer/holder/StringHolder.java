// Stand-in for MaterialDrawer's StringHolder (com.mikepenz.materialdrawer.holder.StringHolder; never named in the code,
// it is what c_2.u() returns): a drawer item's name as a string resource; a() is getTextRes.
package com.mikepenz.materialdrawer.holder;

public class StringHolder {
    private final int textRes;

    public StringHolder(int textRes) {
        this.textRes = textRes;
    }

    public int a() {
        return textRes;
    }
}
