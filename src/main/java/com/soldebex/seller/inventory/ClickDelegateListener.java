package com.soldebex.seller.inventory;

import android.view.View;

class ClickDelegateListener implements View.OnClickListener {
    final private EditProductActivity _;

    ClickDelegateListener(EditProductActivity _) {
        this._ = _;
    }

    @Override
    public void onClick(View v) {
        _.showDeliveryTimePicker();
    }
}
