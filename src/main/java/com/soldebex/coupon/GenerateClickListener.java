/*
 * Click handler that opens CouponGenerateActivity with no coupon extras. It uses startActivity
 * rather than startActivityForResult, so no result comes back to CouponsActivity.
 */
package com.soldebex.coupon;

import android.content.Intent;
import android.view.View;

class GenerateClickListener implements View.OnClickListener {
    final CouponsActivity activity;

    GenerateClickListener(CouponsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent createIntent = new Intent(activity.context, CouponGenerateActivity.class);
        activity.startActivity(createIntent);
    }
}
