package com.soldebex.coupon;

import com.afollestad.materialdialogs.MaterialDialog;

class ExitDialogCallback extends com.afollestad.materialdialogs.MaterialDialog.ButtonCallback {

    final CouponGenerateActivity activity;

    ExitDialogCallback(CouponGenerateActivity activity) {
        this.activity = activity;

    }

    @Override
    public void b(MaterialDialog dialog) {
        super.b(dialog);
        activity.couponSaved = true;
        activity.onBackPressed();
    }

    @Override
    public void c(MaterialDialog dialog) {
        super.c(dialog);
    }
}
