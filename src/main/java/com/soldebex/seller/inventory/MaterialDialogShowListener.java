/*
 * Shows a prebuilt dialog when the bound view is clicked, so every click reuses the same dialog
 * instance.
 */
package com.soldebex.seller.inventory;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

class MaterialDialogShowListener implements View.OnClickListener {
    final AddProductActivity activity;
    final MaterialDialog dialog;

    MaterialDialogShowListener(AddProductActivity activity, MaterialDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.show();
    }
}
