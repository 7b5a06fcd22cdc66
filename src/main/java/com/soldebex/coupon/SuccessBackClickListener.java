/*
 * Sends the success screen's back button through the activity's own onBackPressed, so any override
 * there applies to this button too.
 */
package com.soldebex.coupon;

import android.view.View;

class SuccessBackClickListener implements View.OnClickListener {

    final CouponGenerateSuccessActivity activity;

    SuccessBackClickListener(CouponGenerateSuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }

}
