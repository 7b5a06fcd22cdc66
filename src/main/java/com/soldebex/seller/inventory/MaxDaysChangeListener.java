/*
 * Stores the picker's new maximum delivery days on the activity, where the confirm listener later
 * checks it against the minimum.
 */
package com.soldebex.seller.inventory;

import android.widget.NumberPicker;

class MaxDaysChangeListener implements NumberPicker.OnValueChangeListener {

    final AddCatalogueActivity activity;

    MaxDaysChangeListener(AddCatalogueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        activity.maxDeliveryDays = newVal;
    }
}
