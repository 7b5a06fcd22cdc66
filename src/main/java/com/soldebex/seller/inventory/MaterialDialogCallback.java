package com.soldebex.seller.inventory;

import com.afollestad.materialdialogs.MaterialDialog;

class MaterialDialogCallback extends com.afollestad.materialdialogs.MaterialDialog.ButtonCallback {
    final AddProductActivity activity;

    MaterialDialogCallback(AddProductActivity activity) {
        this.activity = activity;
    }
    @Override
    public void b(MaterialDialog dialog) {
        super.b(dialog);
        activity.skipConfirm = true;
        activity.onBackPressed();
    }
    @Override
    public void c(MaterialDialog dialog) {
        super.c(dialog);
    }
}
