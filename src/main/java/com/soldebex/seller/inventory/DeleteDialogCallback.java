package com.soldebex.seller.inventory;

import com.afollestad.materialdialogs.MaterialDialog;

class DeleteDialogCallback implements com.afollestad.materialdialogs.t {


    final DeleteInventoryActivity activity;

    DeleteDialogCallback(DeleteInventoryActivity activity) {


        this.activity = activity;
    }

    @Override
    public void a(MaterialDialog materialDialog, com.afollestad.materialdialogs.c action) {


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
