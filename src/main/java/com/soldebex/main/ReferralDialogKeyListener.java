/*
 * Returns true for the back key, which consumes it so the referral dialog ignores back presses;
 * every other key is passed on unhandled.
 */
package com.soldebex.main;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ReferralDialogKeyListener implements DialogInterface.OnKeyListener {
    final ReferralCodeDialog dialog;

    ReferralDialogKeyListener(ReferralCodeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface dlg, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
