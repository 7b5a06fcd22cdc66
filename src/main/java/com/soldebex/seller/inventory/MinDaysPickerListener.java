package com.soldebex.seller.inventory;

import android.widget.NumberPicker;

class MinDaysPickerListener implements NumberPicker.OnValueChangeListener {
    final private com.soldebex.seller.inventory.EditProductActivity _;

    MinDaysPickerListener(com.soldebex.seller.inventory.EditProductActivity _) {
        this._ = _;
    }

    @Override
    public void onValueChange(NumberPicker numberPicker, int i, int i1) {
        _.deliveryMinDays = i1;
    }
}
