/*
 * Copies each new value of the minimum-delivery picker into the activity; i1 is the new value and
 * i the old one.
 */
package com.soldebex.seller.inventory;

import android.widget.NumberPicker;

class ProductMinDeliveryPickerListener implements NumberPicker.OnValueChangeListener {
    final AddProductActivity activity;

    ProductMinDeliveryPickerListener(AddProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValueChange(NumberPicker numberPicker, int i, int i1) {
        activity.minDeliveryDays = i1;
    }
}
