/*
 * Confirmation callback for deleting one image. The positive button removes the image at the
 * stored position through the edit activity's image list manager; the negative button removes
 * nothing.
 */
package com.soldebex.seller.inventory;

import com.afollestad.materialdialogs.MaterialDialog;

class ImageDeleteConfirmDialog extends com.afollestad.materialdialogs.MaterialDialog.ButtonCallback {


    final EditImageActionListener parentListener;

    final int position;

    ImageDeleteConfirmDialog(EditImageActionListener parentListener, int position) {


        this.parentListener = parentListener;
        this.position = position;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        super.onPositive(dialog);

        parentListener.activity.imageListManager.removeImage(position);
    }

    @Override
    public void onNegative(MaterialDialog dialog) {
        super.onNegative(dialog);

    }
}
