package com.soldebex.seller.inventory;

import android.app.AlertDialog;
import android.content.DialogInterface;

class ChoiceDialogClickListener implements DialogInterface.OnClickListener {
    final EditCatalogueActivity activity;
    final AlertDialog dialog;

    ChoiceDialogClickListener(EditCatalogueActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialog.dismiss();
        activity.onImageSourceSelected(i);
    }
}
