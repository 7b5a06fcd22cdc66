// Stand-in for MaterialDrawer's StringHolder (com.mikepenz.materialdrawer.holder.StringHolder; what Nameable.getName()
// returns): a drawer item's name as a string resource.
package com.mikepenz.materialdrawer.holder;

public class StringHolder {
    private final int textRes;

    public StringHolder(int textRes) {
        this.textRes = textRes;
    }

    public int getTextRes() {
        return textRes;
    }
}
