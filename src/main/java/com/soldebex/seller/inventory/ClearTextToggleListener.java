package com.soldebex.seller.inventory;

import android.view.View;
import android.widget.CompoundButton;

class ClearTextToggleListener implements CompoundButton.OnCheckedChangeListener {
    final private com.soldebex.seller.inventory.EditProductActivity _;

    ClearTextToggleListener(com.soldebex.seller.inventory.EditProductActivity _) {
        this._ = _;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        _.offerPriceInput.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        if (!isChecked) {
            _.offerPriceInput.setText("");
            _.clearError(_.offerPriceInput);
        }
    }
}
