/*
 * Handles a pick in the image source dialog by dismissing the dialog and then opening the chosen
 * source on the edit screen.
 */
package com.soldebex.seller.inventory;

import android.app.AlertDialog;
import android.content.DialogInterface;

class AlertDialogClickListener2 implements DialogInterface.OnClickListener {
    final private EditProductActivity activity;
    final private AlertDialog dialog;

    AlertDialogClickListener2(EditProductActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialog.dismiss();
        // The dialog's item position is passed on unchanged.
        activity.openImageSource(i);
    }
}
