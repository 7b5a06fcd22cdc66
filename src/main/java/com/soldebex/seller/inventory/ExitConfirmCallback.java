package com.soldebex.seller.inventory;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.MaterialDialog.ButtonCallback;

class ExitConfirmCallback extends ButtonCallback {
    final EditCatalogueActivity activity;

    ExitConfirmCallback(EditCatalogueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        super.onPositive(dialog);
        activity.skipUnsavedCheck = true;
        activity.onBackPressed();
    }

    @Override
    public void onNegative(MaterialDialog dialog) {
        super.onNegative(dialog);
        activity.submitButton.performClick();
    }
}
