package com.soldebex.seller.inventory;

import android.widget.NumberPicker;

class MaxDaysPickerListener implements NumberPicker.OnValueChangeListener {
    final private EditProductActivity _;

    MaxDaysPickerListener(EditProductActivity _) {
        this._ = _;
    }

    @Override
    public void onValueChange(NumberPicker numberPicker, int i, int i1) {
        _.deliveryMaxDays = i1;
    }
}
