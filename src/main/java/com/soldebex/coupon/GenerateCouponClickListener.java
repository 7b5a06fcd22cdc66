/*
 * Submit handler for the coupon form. It first tracks the click, then stops if validation fails.
 * After that it leaves with no request when nothing changed, uploads a new coupon when none was
 * loaded, and otherwise edits the loaded coupon.
 */
package com.soldebex.coupon;

import android.view.View;

class GenerateCouponClickListener implements View.OnClickListener {

    final CouponGenerateActivity activity;

    GenerateCouponClickListener(CouponGenerateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.analytics.track("Generate Coupon Clicked");
        if (activity.validateForm()) {
            if (activity.isUnchanged()) {
                activity.onBackPressed();
            } else if(activity.coupon == null){
                activity.uploadCoupon();
            } else {
                activity.editCoupon();
            }
        }
    }

}
