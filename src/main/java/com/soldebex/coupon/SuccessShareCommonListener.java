/*
 * Starts a generic share from the success screen by asking the activity to fetch the shown coupon
 * by its id with the COMMON target.
 */
package com.soldebex.coupon;

import android.view.View;

class SuccessShareCommonListener implements View.OnClickListener {

    final CouponGenerateSuccessActivity activity;

    SuccessShareCommonListener(CouponGenerateSuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.fetchSingleCoupon(activity.coupon.getId(), ShareTarget.COMMON);
    }

}
