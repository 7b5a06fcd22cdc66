/*
 * Reacts to taps in the catalogue image row, reading and changing the activity's imageManager
 * list. Adding opens the activity's chooser dialog unless the cap is reached. Editing opens the
 * image full screen. Deleting asks for confirmation first, and a DeleteImageDialogCallback then
 * removes the entry.
 */
package com.soldebex.seller.inventory;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.soldebex.R;
import com.soldebex.utils.FullImageActivity;
import logging.core.AppLogger;

class CatalogImageActionListener implements ImageRowListener {

    final AddCatalogueActivity activity;

    CatalogImageActionListener(AddCatalogueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onImageClick(View v, int position) {
    }

    @Override
    public void onAddClick(View v) {
        // The cap is exact: with 30 images the toast shows, while with 29 the chooser opens, so a
        // 30th may still be added.
        if (activity.imageManager.images.size() == 30) {
            Toast.makeText(activity.context, "You cannot add more than 30 images", Toast.LENGTH_LONG).show();
        } else {
            activity.dialogBuilder.show();
        }
    }

    @Override
    public void onEditClick(View v, int position) {
        // show the image full screen
        if (position < activity.imageManager.images.size()) {
            final Intent intent = new Intent(v.getContext(), FullImageActivity.class);
            intent.putExtra("STRING_SELLER_SINGLE_PRODUCT_IMAGE_PATH", activity.imageManager.images.get(position).url);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.activity_enter_zoom, 0);
        } else {
            // An index at or past the list size only logs; no screen opens.
            AppLogger.log("onViewImageClick invalid index: %d, size: %d", position, activity.imageManager.images.size());
        }
    }

    @Override
    public void onDeleteClick(View v, int position) {
        // delete clicked
        if (position < activity.imageManager.images.size()) {
            // Nothing is removed here: the callback keeps the position and deletes only when the
            // positive button is pressed.
            new com.afollestad.materialdialogs.MaterialDialog.Builder(activity.context)
                    .theme(com.afollestad.materialdialogs.Theme.LIGHT)
                    .callback(new DeleteImageDialogCallback(this, position))
                    .content("Delete this image?")
                    .positiveText("Delete")
                    .negativeText("Cancel")
                    .show();
        }
    }
}
