package com.soldebex;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.t;

/**
 * Dismisses cancel uploads dialog.
 */

class CancelDialogCallback implements t {
    final CancelUploadsActivity activity;

    CancelDialogCallback(CancelUploadsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(MaterialDialog materialDialog, com.afollestad.materialdialogs.c_2 materialDialogCallback) {
        materialDialog.dismiss();
    }
}
