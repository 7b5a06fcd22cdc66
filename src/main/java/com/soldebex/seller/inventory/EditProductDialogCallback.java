package com.soldebex.seller.inventory;

import com.afollestad.materialdialogs.MaterialDialog;

class EditProductDialogCallback extends com.afollestad.materialdialogs.MaterialDialog.ButtonCallback {
    final private EditProductActivity activity;

    EditProductDialogCallback(EditProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void b(MaterialDialog dialog) {
        super.b(dialog);
        activity.allowExit = true;
        activity.onBackPressed();
    }

    @Override
    public void c(MaterialDialog dialog) {
        super.c(dialog);
        activity.submitButton.performClick();
    }
}
