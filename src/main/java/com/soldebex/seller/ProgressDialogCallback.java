/*
 * On the dialog's positive button, sets photoPicked and returns the screen to its add-photo state
 * by showing the add container, clearing the photo view's background and hiding the photo
 * container; the negative button does nothing beyond the default handling.
 */
package com.soldebex.seller;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

class ProgressDialogCallback extends com.afollestad.materialdialogs.MaterialDialog.ButtonCallback {
    final PanUploadActivity activity;

    ProgressDialogCallback(PanUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        super.onPositive(dialog);
        activity.photoPicked = true;
        activity.addPhotoContainer.setVisibility(View.VISIBLE);
        activity.panPhotoView.setBackground(null);
        activity.panPhotoContainer.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onNegative(MaterialDialog dialog) {
        super.onNegative(dialog);
    }
}
