/*
 * Starts a Facebook wall share of the product, but only once the product has been loaded on the
 * success screen.
 */
package com.soldebex.seller.inventory;

import android.view.View;

class ShareFacebookWallListener implements View.OnClickListener {
    final AddProductSuccessActivity activity;

    ShareFacebookWallListener(AddProductSuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.product != null) {
            activity.shareImage(ShareType.SHARE_TYPE_FACEBOOK_WALL);
        }
    }
}
