/*
 * Dialog button callback that finishes the share activity when pressed. It ignores which dialog
 * and which action fired it.
 */
package com.soldebex.share;

import com.afollestad.materialdialogs.MaterialDialog;

class FinishOnNegativeCallback implements com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback {

    final FbShareActivity activity;

    FinishOnNegativeCallback(FbShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(MaterialDialog dialog, com.afollestad.materialdialogs.DialogAction dialogAction) {
        activity.finish();
    }
}
