/*
 * Starts a Facebook wall share from the success screen by asking the activity to fetch the shown
 * coupon by its id with the FACEBOOK_WALL target.
 */
package com.soldebex.coupon;

import android.view.View;

class SuccessShareFacebookWallListener implements View.OnClickListener {

    final CouponGenerateSuccessActivity activity;

    SuccessShareFacebookWallListener(CouponGenerateSuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.fetchSingleCoupon(activity.coupon.getId(), ShareTarget.FACEBOOK_WALL);
    }

}
