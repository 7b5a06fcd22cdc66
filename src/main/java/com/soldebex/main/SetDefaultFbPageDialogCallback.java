/*
 * Dialog button callback for the default-page screen: after the default positive handling, a
 * positive tap moves on to the next screen; other buttons do nothing extra.
 */
package com.soldebex.main;

import com.afollestad.materialdialogs.MaterialDialog;

class SetDefaultFbPageDialogCallback extends com.afollestad.materialdialogs.MaterialDialog.ButtonCallback {
    final SetDefaultFbPageActivity activity;

    SetDefaultFbPageDialogCallback(SetDefaultFbPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        super.onPositive(dialog);
        activity.openNextScreen();
    }
}
