package com.soldebex.seller.inventory;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

class ShowDialogClickListener3 implements View.OnClickListener {
    final EditProductActivity _;
    final MaterialDialog dialog;

    ShowDialogClickListener3(EditProductActivity _, MaterialDialog dialog) {
        this._ = _;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.show();
    }
}
