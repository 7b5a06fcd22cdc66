package com.soldebex.seller;

import com.afollestad.materialdialogs.MaterialDialog;

class ExitDialogCallback extends com.afollestad.materialdialogs.MaterialDialog.ButtonCallback {
    final PanUploadActivity activity;

    ExitDialogCallback(PanUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void b(MaterialDialog dialog) {
        super.b(dialog);
        activity.returnToMain = true;
        activity.onBackPressed();
    }

    @Override
    public void c(MaterialDialog dialog) {
        super.c(dialog);
        activity.submitButton.performClick();
    }
}
