/*
 * Stores the newly picked maximum delivery days on the activity, where the confirm listener checks
 * it against the minimum.
 */
package com.soldebex.seller.inventory;

import android.widget.NumberPicker;

class MaxDaysPickerListener implements NumberPicker.OnValueChangeListener {
    final private EditProductActivity activity;

    MaxDaysPickerListener(EditProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValueChange(NumberPicker numberPicker, int i, int i1) {
        activity.deliveryMaxDays = i1;
    }
}
