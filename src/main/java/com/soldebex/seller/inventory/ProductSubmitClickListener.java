/*
 * The submit button first opens the delivery-time picker instead of sending the product directly.
 */
package com.soldebex.seller.inventory;

import android.view.View;

class ProductSubmitClickListener implements View.OnClickListener {
    final AddProductActivity activity;

    ProductSubmitClickListener(AddProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showDeliveryTimePicker();
    }
}
