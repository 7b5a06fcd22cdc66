package com.soldebex.seller.inventory;

import com.afollestad.materialdialogs.MaterialDialog;

class DiscardDialogCallback extends com.afollestad.materialdialogs.MaterialDialog.ButtonCallback {

    final AddCatalogueActivity activity;

    DiscardDialogCallback(AddCatalogueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void b(MaterialDialog dialog) {
        super.b(dialog);
        activity.allowExit = true;
        activity.onBackPressed();
    }

    @Override
    public void c(MaterialDialog materialDialog) {
        super.c(materialDialog);
    }
}
