/*
 * Handles a two-button dialog on the variation screen. Positive triggers the save button's click,
 * and negative sets saveRequested before running the activity's back handling.
 */
package com.soldebex.seller;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.MaterialDialog.ButtonCallback;

class VariationDialogCallback extends ButtonCallback {

    final VariationSelectorActivity activity;

    VariationDialogCallback(final VariationSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        super.onPositive(dialog);
        activity.saveButton.performClick();
    }

    @Override
    public void onNegative(MaterialDialog dialog) {
        super.onNegative(dialog);
        // Set before onBackPressed so that the back handling sees it.
        activity.saveRequested = true;
        activity.onBackPressed();
    }
}
