package com.soldebex.seller.inventory;

import android.widget.NumberPicker;

class DeliveryMaxDaysListener implements NumberPicker.OnValueChangeListener {
    final EditCatalogueActivity activity;

    DeliveryMaxDaysListener(EditCatalogueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
        activity.maxDeliveryDays = newVal;
    }
}
