/*
 * Handles a choice in the image-source dialog by closing the dialog and passing the tapped item's
 * index to the activity, which opens that source.
 */
package com.soldebex.seller.inventory;

import android.app.AlertDialog;
import android.content.DialogInterface;

class CatalogueDialogClickListener implements DialogInterface.OnClickListener {
    final AddCatalogueActivity activity;
    final AlertDialog dialog;

    CatalogueDialogClickListener(AddCatalogueActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialog.dismiss();
        // The index is passed unchanged, so its meaning depends on the item order the dialog was
        // built with.
        activity.openImageSource(i);
    }
}
