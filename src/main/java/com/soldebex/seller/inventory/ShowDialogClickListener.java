/*
 * Shows a prebuilt MaterialDialog on click; the caller creates the dialog once, and every click
 * reuses it.
 */
package com.soldebex.seller.inventory;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

class ShowDialogClickListener implements View.OnClickListener {

    final AddCatalogueActivity activity;
    final MaterialDialog dialog;

    ShowDialogClickListener(AddCatalogueActivity activity, MaterialDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.show();
    }
}
