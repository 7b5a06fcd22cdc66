package com.soldebex.seller.inventory;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

class ShowDialogClickListener2 implements View.OnClickListener {
    final EditCatalogueActivity activity;
    final MaterialDialog dialog;

    ShowDialogClickListener2(EditCatalogueActivity activity, MaterialDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.show();
    }
}
