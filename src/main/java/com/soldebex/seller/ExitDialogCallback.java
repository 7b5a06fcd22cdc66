/*
 * Button handling for the leave-screen dialog: positive marks the activity to return and backs
 * out, negative submits by clicking the submit button.
 */
package com.soldebex.seller;

import com.afollestad.materialdialogs.MaterialDialog;

class ExitDialogCallback extends com.afollestad.materialdialogs.MaterialDialog.ButtonCallback {
    final PanUploadActivity activity;

    ExitDialogCallback(PanUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        super.onPositive(dialog);
        // Set first so the flag is already true when onBackPressed runs.
        activity.returnToMain = true;
        activity.onBackPressed();
    }

    @Override
    public void onNegative(MaterialDialog dialog) {
        super.onNegative(dialog);
        activity.submitButton.performClick();
    }
}
