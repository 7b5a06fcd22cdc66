/*
 * Starts a Facebook page share from the success screen by asking the activity to fetch the shown
 * coupon by its id with the FACEBOOK_PAGE target.
 */
package com.soldebex.coupon;

import android.view.View;

class SuccessShareFacebookPageListener implements View.OnClickListener {

    final CouponGenerateSuccessActivity activity;

    SuccessShareFacebookPageListener(CouponGenerateSuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.fetchSingleCoupon(activity.coupon.getId(), ShareTarget.FACEBOOK_PAGE);
    }

}
