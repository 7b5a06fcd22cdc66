package com.soldebex.seller;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.MaterialDialog.ButtonCallback;

class VariationDialogCallback extends ButtonCallback {

    final VariationSelectorActivity activity;

    VariationDialogCallback(final VariationSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void b(MaterialDialog dialog) {
        super.b(dialog);
        activity.saveButton.performClick();
    }

    @Override
    public void c(MaterialDialog dialog) {
        super.c(dialog);
        activity.saveRequested = true;
        activity.onBackPressed();
    }
}
