/*
 * Dialog button callback that logs the user out through MainActivity; the dialog and action
 * arguments are not used.
 */
package com.soldebex.main;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class LogoutConfirmListener implements MaterialDialog.SingleButtonCallback {
    final MainActivity activity;

    LogoutConfirmListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        activity.logOutUser();
    }
}
