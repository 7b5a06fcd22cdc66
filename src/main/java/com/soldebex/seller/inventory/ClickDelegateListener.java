/*
 * Click handler that opens the delivery time picker on the edit screen, whichever view was tapped.
 */
package com.soldebex.seller.inventory;

import android.view.View;

class ClickDelegateListener implements View.OnClickListener {
    final private EditProductActivity activity;

    ClickDelegateListener(EditProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showDeliveryTimePicker();
    }
}
