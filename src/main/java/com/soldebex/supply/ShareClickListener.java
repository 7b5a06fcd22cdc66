/*
 * On tap, builds a product from the form with collectProduct and hands it to the activity's
 * onProductAction with false and the common share type.
 */
package com.soldebex.supply;

import android.view.View;

 class ShareClickListener implements View.OnClickListener {
    final SupplyProductActivity activity;

    ShareClickListener(SupplyProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onProductAction(
                activity.collectProduct(), false, ShareType.SHARE_TYPE_COMMON);
    }
}
