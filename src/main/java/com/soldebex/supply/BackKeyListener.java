/*
 * Dialog key listener for an AddSupplyProductDialogFragment that swallows the back key so back
 * cannot close it, while every other key passes through.
 */
package com.soldebex.supply;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {
    final AddSupplyProductDialogFragment dialog;

    BackKeyListener(AddSupplyProductDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        // The action is not checked, so both the down and the up event of back are consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return false;
    }
}
