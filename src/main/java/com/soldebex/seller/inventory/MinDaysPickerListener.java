/*
 * Stores the newly picked minimum delivery days on the activity. The confirm listener later reads
 * it and rejects a minimum above the maximum.
 */
package com.soldebex.seller.inventory;

import android.widget.NumberPicker;

class MinDaysPickerListener implements NumberPicker.OnValueChangeListener {
    final private com.soldebex.seller.inventory.EditProductActivity activity;

    MinDaysPickerListener(com.soldebex.seller.inventory.EditProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValueChange(NumberPicker numberPicker, int i, int i1) {
        activity.deliveryMinDays = i1;
    }
}
