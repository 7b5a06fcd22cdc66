package com.soldebex.seller.inventory;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.MaterialDialog.ButtonCallback;

class DeleteImageCallback extends ButtonCallback {
    final ImageItemListenerImpl listener;
    final int index;

    DeleteImageCallback(ImageItemListenerImpl listener, int index) {
        this.listener = listener;
        this.index = index;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        super.onPositive(dialog);
        listener.activity.imageList.removeImage(this.index);
    }

    @Override
    public void onNegative(MaterialDialog dialog) {
        super.onNegative(dialog);
    }
}
