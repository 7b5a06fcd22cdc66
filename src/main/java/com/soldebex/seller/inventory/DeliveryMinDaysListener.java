package com.soldebex.seller.inventory;

import android.widget.NumberPicker;

class DeliveryMinDaysListener implements NumberPicker.OnValueChangeListener {
    final EditCatalogueActivity activity;

    DeliveryMinDaysListener(EditCatalogueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
        activity.minDeliveryDays = newVal;
    }
}
