/*
 * Handles the No button of the cancel dialog by only dismissing it; the dismissal reaches
 * CancelDismissListener, which finishes CancelUploadsActivity, and the uploads carry on.
 */
package com.soldebex;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback;

/**
 * Dismisses cancel uploads dialog.
 */

class CancelDialogCallback implements SingleButtonCallback {
    final CancelUploadsActivity activity;

    CancelDialogCallback(CancelUploadsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(MaterialDialog materialDialog, com.afollestad.materialdialogs.DialogAction materialDialogCallback) {
        materialDialog.dismiss();
    }
}
