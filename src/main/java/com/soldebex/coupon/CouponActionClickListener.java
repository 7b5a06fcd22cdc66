/*
 * Opens the activity's date picker whenever the bound view is clicked; the view argument is not
 * used.
 */
package com.soldebex.coupon;

import android.view.View;

class CouponActionClickListener implements View.OnClickListener {

    final CouponGenerateActivity activity;

    CouponActionClickListener(CouponGenerateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showDatePicker();
    }

}
