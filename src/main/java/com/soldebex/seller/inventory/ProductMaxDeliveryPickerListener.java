/*
 * Copies each new value of the maximum-delivery picker into the activity, where the confirm button
 * checks it against the minimum.
 */
package com.soldebex.seller.inventory;

import android.widget.NumberPicker;

class ProductMaxDeliveryPickerListener implements NumberPicker.OnValueChangeListener {
    final AddProductActivity activity;

    ProductMaxDeliveryPickerListener(AddProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValueChange(NumberPicker numberPicker, int i, int i1) {
        activity.maxDeliveryDays = i1;
    }
}
