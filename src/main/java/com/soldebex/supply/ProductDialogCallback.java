/*
 * Handles the two buttons of the activity's confirmation dialog: positive leaves the screen, and
 * negative starts the save path for the current mode.
 */
package com.soldebex.supply;

import com.afollestad.materialdialogs.MaterialDialog;

class ProductDialogCallback extends com.afollestad.materialdialogs.MaterialDialog.ButtonCallback {
    final SupplyProductActivity activity;

    ProductDialogCallback(SupplyProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        super.onPositive(dialog);
        // Set before onBackPressed so the flag is already true when the back handling runs.
        activity.finishing = true;
        activity.onBackPressed();
    }

    @Override
    public void onNegative(MaterialDialog dialog) {
        super.onNegative(dialog);
        // Only SAVE clicks the save button; SAVE_SHARE and ADD_TO_SHOP_SHARE both click the
        // add-to-shop button.
        if (activity.actionMode == ProductSaveMode.SAVE) {
            activity.saveButton.performClick();
        } else {
            activity.addToShopButton.performClick();
        }
    }
}
