package com.soldebex.seller.inventory;

import android.app.Dialog;
import android.view.View;

class DialogDismissClickListener2 implements View.OnClickListener {
    final EditCatalogueActivity activity;
    final Dialog dialog;

    DialogDismissClickListener2(EditCatalogueActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
