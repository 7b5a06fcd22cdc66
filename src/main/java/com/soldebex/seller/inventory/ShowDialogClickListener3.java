/*
 * Click handler that shows a dialog built in advance, so every click shows the same dialog
 * instance.
 */
package com.soldebex.seller.inventory;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

class ShowDialogClickListener3 implements View.OnClickListener {
    final EditProductActivity activity;
    final MaterialDialog dialog;

    ShowDialogClickListener3(EditProductActivity activity, MaterialDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.show();
    }
}
