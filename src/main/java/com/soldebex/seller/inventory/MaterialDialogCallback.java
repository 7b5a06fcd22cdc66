/*
 * Dialog button callback: positive sets skipConfirm and repeats the back press, while negative
 * only runs the default handling.
 */
package com.soldebex.seller.inventory;

import com.afollestad.materialdialogs.MaterialDialog;

class MaterialDialogCallback extends com.afollestad.materialdialogs.MaterialDialog.ButtonCallback {
    final AddProductActivity activity;

    MaterialDialogCallback(AddProductActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onPositive(MaterialDialog dialog) {
        super.onPositive(dialog);
        // Set before onBackPressed so the flag is already true when that back press runs.
        activity.skipConfirm = true;
        activity.onBackPressed();
    }
    @Override
    public void onNegative(MaterialDialog dialog) {
        super.onNegative(dialog);
    }
}
