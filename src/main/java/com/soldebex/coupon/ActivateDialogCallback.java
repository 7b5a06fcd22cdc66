/*
 * Button callback for a MaterialDialog built around one coupon. A positive press passes that
 * coupon to CouponsActivity.deleteCoupon, and a negative press only runs the default handling.
 */
package com.soldebex.coupon;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.MaterialDialog.ButtonCallback;

class ActivateDialogCallback extends ButtonCallback {
    final CouponsActivity activity;
    final Coupon coupon;

    ActivateDialogCallback(CouponsActivity activity, Coupon coupon) {
        this.activity = activity;
        this.coupon = coupon;
    }


    @Override
    public void onPositive(MaterialDialog dialog) {
        super.onPositive(dialog);
        activity.deleteCoupon(coupon);
    }

    @Override
    public void onNegative(MaterialDialog dialog) {
        super.onNegative(dialog);
    }
}
