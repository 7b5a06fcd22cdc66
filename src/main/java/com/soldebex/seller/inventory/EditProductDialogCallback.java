/*
 * Answers the exit prompt on the edit screen. The positive button allows leaving and repeats the
 * back press, while the negative button triggers the submit button instead.
 */
package com.soldebex.seller.inventory;

import com.afollestad.materialdialogs.MaterialDialog;

class EditProductDialogCallback extends com.afollestad.materialdialogs.MaterialDialog.ButtonCallback {
    final private EditProductActivity activity;

    EditProductDialogCallback(EditProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        super.onPositive(dialog);
        // This is set before onBackPressed so that the back handling sees exit as allowed.
        activity.allowExit = true;
        activity.onBackPressed();
    }

    @Override
    public void onNegative(MaterialDialog dialog) {
        super.onNegative(dialog);
        activity.submitButton.performClick();
    }
}
