/*
 * Dialog button callback that finishes the share activity whatever dialog or action triggered it.
 */
package com.soldebex.share;

import com.afollestad.materialdialogs.MaterialDialog;

class FinishOnPositiveCallback implements com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback {

    final FbShareActivity activity;

    FinishOnPositiveCallback(FbShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(MaterialDialog dialog, com.afollestad.materialdialogs.DialogAction dialogAction) {
        activity.finish();
    }
}
