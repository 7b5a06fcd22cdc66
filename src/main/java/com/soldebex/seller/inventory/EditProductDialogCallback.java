package com.soldebex.seller.inventory;

import com.afollestad.materialdialogs.MaterialDialog;

class EditProductDialogCallback extends com.afollestad.materialdialogs.MaterialDialog.ButtonCallback {
    final private EditProductActivity _;

    EditProductDialogCallback(EditProductActivity _) {
        this._ = _;
    }

    @Override
    public void b(MaterialDialog dialog) {
        super.b(dialog);
        _.allowExit = true;
        _.onBackPressed();
    }

    @Override
    public void c(MaterialDialog dialog) {
        super.c(dialog);
        _.submitButton.performClick();
    }
}
