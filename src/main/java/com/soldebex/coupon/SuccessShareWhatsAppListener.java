/*
 * Starts a WhatsApp share from the success screen by asking the activity to fetch the shown coupon
 * by its id with the WHATSAPP target.
 */
package com.soldebex.coupon;

import android.view.View;

class SuccessShareWhatsAppListener implements View.OnClickListener {

    final CouponGenerateSuccessActivity activity;

    SuccessShareWhatsAppListener(CouponGenerateSuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.fetchSingleCoupon(activity.coupon.getId(), ShareTarget.WHATSAPP);
    }

}
