package com.soldebex.seller.inventory;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.m;

class DeleteImageCallback extends m {
    final ImageItemListenerImpl listener;
    final int index;

    DeleteImageCallback(ImageItemListenerImpl listener, int index) {
        this.listener = listener;
        this.index = index;
    }

    @Override
    public void b(MaterialDialog dialog) {
        super.b(dialog);
        listener.activity.imageList.removeImage(this.index);
    }

    @Override
    public void c(MaterialDialog dialog) {
        super.c(dialog);
    }
}
