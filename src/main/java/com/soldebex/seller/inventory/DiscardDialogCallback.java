/*
 * Handles the discard-changes dialog: confirming sets allowExit and re-enters the activity's back
 * handling, while cancelling keeps the user on the screen.
 */
package com.soldebex.seller.inventory;

import com.afollestad.materialdialogs.MaterialDialog;

class DiscardDialogCallback extends com.afollestad.materialdialogs.MaterialDialog.ButtonCallback {

    final AddCatalogueActivity activity;

    DiscardDialogCallback(AddCatalogueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        super.onPositive(dialog);
        // The flag must be set before onBackPressed so that call already sees it.
        activity.allowExit = true;
        activity.onBackPressed();
    }

    @Override
    public void onNegative(MaterialDialog materialDialog) {
        super.onNegative(materialDialog);
    }
}
