/*
 * Starts a Facebook page share of the product, but only once the product has been loaded on the
 * success screen.
 */
package com.soldebex.seller.inventory;

import android.view.View;

class ShareFacebookPageListener implements View.OnClickListener {
    final AddProductSuccessActivity activity;

    ShareFacebookPageListener(AddProductSuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.product != null) {
            activity.shareImage(ShareType.SHARE_TYPE_FACEBOOK_PAGE);
        }
    }
}
