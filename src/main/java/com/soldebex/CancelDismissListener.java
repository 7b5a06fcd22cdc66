/*
 * Finishes CancelUploadsActivity whenever its cancel dialog is dismissed, whichever button closed
 * it, so the activity never outlives its dialog.
 */
package com.soldebex;

import android.content.DialogInterface;

/**
 * Closes activity when cancel dialog is dismissed.
 */

class CancelDismissListener implements DialogInterface.OnDismissListener {
    final CancelUploadsActivity activity;

    CancelDismissListener(CancelUploadsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
