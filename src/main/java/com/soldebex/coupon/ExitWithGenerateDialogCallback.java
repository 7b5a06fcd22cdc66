/*
 * Button callback for a leave-screen dialog that also offers saving. The positive button sets
 * couponSaved, then repeats the back press, so that call sees the flag. The negative button clicks
 * the activity's submit button programmatically, which runs whatever listener is attached to that
 * button.
 */
package com.soldebex.coupon;

import com.afollestad.materialdialogs.MaterialDialog;

class ExitWithGenerateDialogCallback extends com.afollestad.materialdialogs.MaterialDialog.ButtonCallback {

    final CouponGenerateActivity activity;

    ExitWithGenerateDialogCallback(CouponGenerateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        super.onPositive(dialog);
        activity.couponSaved = true;
        activity.onBackPressed();
    }

    @Override
    public void onNegative(MaterialDialog dialog) {
        super.onNegative(dialog);
        activity.submitButton.performClick();
    }
}
