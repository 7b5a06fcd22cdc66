/*
 * Forwards a click to the inventory activity's showInventoryUploadDialog, without reading anything
 * from the clicked view.
 */
package com.soldebex.seller.inventory;

import android.view.View;

class UploadDialogClickListener implements View.OnClickListener {

    final InventoryActivity activity;

    UploadDialogClickListener(InventoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showInventoryUploadDialog();
    }
}
