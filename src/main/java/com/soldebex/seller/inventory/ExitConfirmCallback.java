package com.soldebex.seller.inventory;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.MaterialDialog.ButtonCallback;

class ExitConfirmCallback extends ButtonCallback {
    final EditCatalogueActivity activity;

    ExitConfirmCallback(EditCatalogueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void b(MaterialDialog dialog) {
        super.b(dialog);
        activity.skipUnsavedCheck = true;
        activity.onBackPressed();
    }

    @Override
    public void c(MaterialDialog dialog) {
        super.c(dialog);
        activity.submitButton.performClick();
    }
}
