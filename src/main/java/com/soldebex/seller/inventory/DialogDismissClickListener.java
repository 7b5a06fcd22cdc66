/*
 * Closes the dialog it was built with when the bound view is clicked, without applying any choice.
 */
package com.soldebex.seller.inventory;

import android.app.Dialog;
import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {
    final AddProductActivity activity;
    final Dialog dialog;

    DialogDismissClickListener(AddProductActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
