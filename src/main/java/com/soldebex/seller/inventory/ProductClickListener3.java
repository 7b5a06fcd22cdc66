/*
 * Handles the upload dialog's add-product buttons. It logs an analytics event, opens the
 * add-product screen with the dialog's copy-product flag and a LAST_ACTIVITY name, flushes queued
 * events and closes the dialog.
 */
package com.soldebex.seller.inventory;

import android.content.Intent;
import android.view.View;

class ProductClickListener3 implements View.OnClickListener {

    final InventoryUploadDialog dialog;

    ProductClickListener3(InventoryUploadDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.mixpanelAPI.track("Add 1 Product Clicked");
        Intent intent = new Intent(dialog.getActivity(), AddProductActivity.class);
        // Both branches write the flag's own value, so the extra always mirrors
        // copyProductEnabled.
        if (dialog.copyProductEnabled) {
            intent.putExtra("SELLER_ENABLE_COPY_PRODUCT", true);
        } else {
            intent.putExtra("SELLER_ENABLE_COPY_PRODUCT", false);
        }
        intent.putExtra("LAST_ACTIVITY", AddProductActivity.class.getSimpleName());
        dialog.startActivity(intent);
        dialog.mixpanelAPI.flush();
        dialog.dismissAllowingStateLoss();
    }
}
