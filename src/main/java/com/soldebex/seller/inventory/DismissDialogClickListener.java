/*
 * Closes the given dialog on click without applying anything from it, unlike
 * DeliveryTimeConfirmListener, which validates first.
 */
package com.soldebex.seller.inventory;

import android.app.Dialog;
import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {

    final AddCatalogueActivity activity;
    final Dialog dialog;

    DismissDialogClickListener(AddCatalogueActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
