/*
 * Acts on taps in the product image strip. The add tile opens the image-source dialog, unless the
 * list holds exactly four images, in which case a toast refuses. An item tap moves that image to
 * the front, one action opens the image full screen, and another asks before deleting it through
 * ImageDeleteDialogCallback. Each item action first checks the index against the current list
 * size.
 */
package com.soldebex.seller.inventory;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.soldebex.R;
import com.soldebex.utils.FullImageActivity;

class ProductImageActionListener implements ProductImageActionListener3 {
    final AddProductActivity activity;

    ProductImageActionListener(AddProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAddCoverClicked(View v) {
        // The check is an equality test, so it relies on the list never holding more than four
        // images.
        if (activity.imageList.images.size() == 4) {
            Toast.makeText(activity.context, "You cannot add more than 4 images", Toast.LENGTH_LONG).show();
        } else {
            activity.shopDialogBuilder.show();
        }
    }

    @Override
    public void onItemClicked(View v, final int index) {
        if (index < activity.imageList.images.size()) {
            activity.imageList.moveImageToTop(index);
        }
    }

    @Override
    public void onItemDeleted(View view, int index) {
        if (index < activity.imageList.images.size()) {
            // Opens the image's url in a full-screen view with a zoom-in enter animation; nothing
            // is removed here.
            Intent intent = new Intent(view.getContext(), FullImageActivity.class);
            intent.putExtra("STRING_SELLER_SINGLE_PRODUCT_IMAGE_PATH",
                    activity.imageList.images.get(index).url);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.activity_enter_zoom, 0);
        } else {
            timber.log.Timber.d("onViewImageClick invalid index: %d, size: %d", index, activity.imageList.images.size());
        }
    }

    @Override
    public void onItemChooseCover(View v, final int index) {
        if (index < activity.imageList.images.size()) {
            // Removal happens only after the Delete button is pressed, in
            // ImageDeleteDialogCallback, which removes by this same index.
            new com.afollestad.materialdialogs.MaterialDialog.Builder(activity.context).theme(com.afollestad.materialdialogs.Theme.LIGHT)
                    .callback(new ImageDeleteDialogCallback(ProductImageActionListener.this, index))
                    .content("Delete this image?")
                    .positiveText("Delete")
                    .negativeText("Cancel")
                    .show();
        }
    }
}
