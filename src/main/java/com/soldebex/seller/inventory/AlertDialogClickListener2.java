package com.soldebex.seller.inventory;

import android.app.AlertDialog;
import android.content.DialogInterface;

class AlertDialogClickListener2 implements DialogInterface.OnClickListener {
    final private EditProductActivity _;
    final private AlertDialog dialog;

    AlertDialogClickListener2(EditProductActivity _, AlertDialog dialog) {
        this._ = _;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialog.dismiss();
        _.openImageSource(i);
    }
}
