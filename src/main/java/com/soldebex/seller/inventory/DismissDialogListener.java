package com.soldebex.seller.inventory;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {
    final EditProductActivity _;
    final Dialog dialog;

    DismissDialogListener(EditProductActivity _, Dialog dialog) {
        this._ = _;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
