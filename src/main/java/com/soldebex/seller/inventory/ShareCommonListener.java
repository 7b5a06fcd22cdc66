/*
 * Starts a general share of the product, but only once the product has been loaded on the success
 * screen.
 */
package com.soldebex.seller.inventory;

import android.view.View;

class ShareCommonListener implements View.OnClickListener {
    final AddProductSuccessActivity activity;

    ShareCommonListener(AddProductSuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.product != null) {
            activity.shareImage(ShareType.SHARE_TYPE_COMMON);
        }
    }
}
