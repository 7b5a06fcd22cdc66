package com.soldebex.seller.inventory;

import android.view.View;
import android.widget.CompoundButton;

class ShippingToggleListener implements CompoundButton.OnCheckedChangeListener {
    final private EditProductActivity _;

    ShippingToggleListener(EditProductActivity _) {
        this._ = _;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        _.sizeQuantityWrapper.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        _.quantityInput.setVisibility(isChecked ? View.GONE : View.VISIBLE);
    }
}
