/*
 * Handles taps on the image rows of the edit catalogue screen. Adding opens the image source
 * dialog, editing opens the full-screen image view, and deleting asks for confirmation before the
 * image is removed through the activity's image list manager.
 */
package com.soldebex.seller.inventory;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.soldebex.R;
import com.soldebex.utils.FullImageActivity;

import logging.core.AppLogger;

class EditImageActionListener implements ImageRowListener {


    final EditCatalogueActivity activity;

    EditImageActionListener(EditCatalogueActivity activity) {

        this.activity = activity;
    }


    /**
     * A tap on the image itself does nothing.
     */
    @Override
    public void onImageClick(View v, int pos) {


    }

    @Override
    public void onAddClick(View v) {

        // The list is capped at 30 images; at exactly 30 a toast is shown instead of the dialog.
        if (activity.imageListManager.images.size() == 30) {
            Toast.makeText(activity.context, "You cannot add more than 30 images", Toast.LENGTH_LONG).show();
        } else {
            activity.imageTypeDialogBuilder.show();
        }

    }

    @Override
    public void onEditClick(View v, int pos) {
        // A position at or past the list size is only logged and never opened.
        if (pos < activity.imageListManager.images.size()) {
            Intent imageIntent = new Intent(v.getContext(), FullImageActivity.class);
            imageIntent.putExtra("STRING_SELLER_SINGLE_PRODUCT_IMAGE_PATH", activity.imageListManager.images.get(pos).url);
            activity.startActivity(imageIntent);
            activity.overridePendingTransition(R.anim.activity_enter_zoom, 0);
        } else {
            AppLogger.debug("onViewImageClick invalid index: %d, size: %d", pos, activity.imageListManager.images.size());
        }
    }

    @Override
    public void onDeleteClick(View v, int pos) {

        // Out-of-range positions are ignored. The position is kept by the dialog callback and the
        // image is removed only on the positive button.
        if (pos < activity.imageListManager.images.size()) {
            new com.afollestad.materialdialogs.MaterialDialog.Builder(activity.context).theme(com.afollestad.materialdialogs.Theme.LIGHT).callback(new ImageDeleteConfirmDialog(this, pos)).content("Delete this image?").positiveText("Delete").negativeText("Cancel").show();
        }
    }
}
