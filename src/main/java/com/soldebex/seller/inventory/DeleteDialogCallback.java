/*
 * Runs when the delete confirmation dialog's button is pressed and starts the product and
 * catalogue deletes for whatever the user has selected.
 */
package com.soldebex.seller.inventory;

import com.afollestad.materialdialogs.MaterialDialog;

class DeleteDialogCallback implements com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback {


    final DeleteInventoryActivity activity;

    DeleteDialogCallback(DeleteInventoryActivity activity) {


        this.activity = activity;
    }

    @Override
    public void onClick(MaterialDialog materialDialog, com.afollestad.materialdialogs.DialogAction action) {


        // An empty selection marks that side as already deleted, so both completion flags end up
        // set whether or not a request is sent.
        if (!activity.selectedProductIds.isEmpty()) {
            activity.deleteProducts();
        } else {
            activity.productsDeleted = true;
        }

        if (!activity.selectedCatalogIds.isEmpty()) {
            activity.deleteCatalogs();
        } else {
            activity.catalogsDeleted = true;
        }
    }
}
