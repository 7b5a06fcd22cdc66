/*
 * Handles the delete-image confirmation. The positive button removes the image at the stored index
 * from the activity's image list, and the negative button only runs the library's default
 * behaviour.
 */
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
    public void onPositive(MaterialDialog dialog) {
        super.onPositive(dialog);
        outer.activity.imageList.removeImage(index);
    }

    @Override
    public void onNegative(MaterialDialog dialog) {
        super.onNegative(dialog);
    }
}
