/*
 * Stores the picker's new minimum delivery days on the activity. No check happens here;
 * DeliveryTimeConfirmListener rejects a minimum above the maximum.
 */
package com.soldebex.seller.inventory;

import android.widget.NumberPicker;

class MinDaysChangeListener implements NumberPicker.OnValueChangeListener {

    final AddCatalogueActivity activity;

    MinDaysChangeListener(AddCatalogueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        activity.minDeliveryDays = newVal;
    }
}
