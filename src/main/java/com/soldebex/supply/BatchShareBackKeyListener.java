/*
 * Key listener for the batch share dialog that forwards a released back key to onBackPressed of
 * the hosting ManageWaBatchShareActivity.
 */
package com.soldebex.supply;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.soldebex.share.ManageWaBatchShareActivity;

class BatchShareBackKeyListener implements DialogInterface.OnKeyListener {
    final BatchShareDialog batchShareDialog;

    BatchShareBackKeyListener(BatchShareDialog batchShareDialog) {
        this.batchShareDialog = batchShareDialog;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        // Only ACTION_UP is handled, so one press calls onBackPressed once, and a dialog with no
        // activity is skipped.
        if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP
                && this.batchShareDialog.getActivity() != null) {
            ((ManageWaBatchShareActivity) this.batchShareDialog.getActivity()).onBackPressed();
        }
        // Returning false leaves the key unconsumed, so the dialog still runs its own handling.
        return false;
    }
}
