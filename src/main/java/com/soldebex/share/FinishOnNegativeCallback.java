package com.soldebex.share;

import com.afollestad.materialdialogs.MaterialDialog;

class FinishOnNegativeCallback implements com.afollestad.materialdialogs.t {

    final FbShareActivity activity;

    FinishOnNegativeCallback(FbShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(MaterialDialog dialog, com.afollestad.materialdialogs.c_2 dialogAction) {
        activity.finish();
    }
}
