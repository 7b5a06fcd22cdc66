package com.soldebex.seller.inventory;

import com.afollestad.materialdialogs.MaterialDialog;

class ImageDeleteDialogCallback extends com.afollestad.materialdialogs.MaterialDialog.ButtonCallback {
    final ProductImageActionListener outer;
    final int index;

    ImageDeleteDialogCallback(ProductImageActionListener productImageActionListener, int index) {
        outer = productImageActionListener;
        this.index = index;
    }

    @Override
    public void b(MaterialDialog dialog) {
        super.b(dialog);
        outer.activity.imageList.removeImage(index);
    }

    @Override
    public void c(MaterialDialog dialog) {
        super.c(dialog);
    }
}
