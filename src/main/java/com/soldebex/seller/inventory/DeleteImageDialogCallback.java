/*
 * Confirmation callback for deleting one image. The position captured when the dialog opened is
 * removed from the add-catalogue activity's image list only on the positive button; cancel does
 * nothing beyond the default handling.
 */
package com.soldebex.seller.inventory;

import com.afollestad.materialdialogs.MaterialDialog;

class DeleteImageDialogCallback extends com.afollestad.materialdialogs.MaterialDialog.ButtonCallback {

    final CatalogImageActionListener parent;
    final int position;

    DeleteImageDialogCallback(CatalogImageActionListener parent, int position) {
        this.parent = parent;
        this.position = position;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        super.onPositive(dialog);
        parent.activity.imageManager.removeImage(position);
    }

    @Override
    public void onNegative(MaterialDialog materialDialog) {
        super.onNegative(materialDialog);
    }
}
