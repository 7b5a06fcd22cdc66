/*
 * Click handler that only dismisses the given dialog; the click does not use the stored activity.
 */
package com.soldebex.seller.inventory;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {
    final EditProductActivity activity;
    final Dialog dialog;

    DismissDialogListener(EditProductActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
