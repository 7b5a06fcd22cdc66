/*
 * Closes the dialog, then hands the clicked index to AddProductActivity.callPickImage.
 */
package com.soldebex.seller.inventory;

import android.app.AlertDialog;
import android.content.DialogInterface;

class AlertDialogClickListener implements DialogInterface.OnClickListener{
    final AddProductActivity activity;
    final AlertDialog dialog;

    AlertDialogClickListener(AddProductActivity activity, AlertDialog dialog){
        this.activity = activity;
        this.dialog = dialog;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialog.dismiss();
        // i is the clicked item's position in a list dialog, or a button constant when the
        // listener is attached to a dialog button.
        AddProductActivity.callPickImage(activity, i);
    }
}
