/*
 * Volley success handler for one batch image: while the batch screen is alive, it saves the bitmap
 * through the activity, frees it, and records the saved file on the matching queue item before
 * advancing.
 */
package com.soldebex.share;

import android.graphics.Bitmap;
import android.net.Uri;

import com.android.volley.Response;

class BatchImageListener implements Response.Listener<Bitmap> {

    final BatchImageItem item;
    final ManageWaBatchShareActivity activity;

    BatchImageListener(ManageWaBatchShareActivity activity, BatchImageItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onResponse(Bitmap bitmap) {
        handleBitmap(bitmap);
    }

    public void handleBitmap(Bitmap bitmap) {
        if (!activity.destroyed) {
            Uri localFile = activity.saveBitmap(bitmap);
            // Recycled right after saving because the pixels are already written; the bitmap must
            // not be touched after this line.
            bitmap.recycle();
            if (localFile != null) {
                activity.shareState = BatchShareState.IMAGE_DOWNLOADED;
                activity.imageQueue.updateLocalUri(item, localFile);
            } else {
                // A failed save jumps to PRODUCT_SHARED instead of ERROR.
                activity.shareState = BatchShareState.PRODUCT_SHARED;
            }
            activity.advanceShareState();
        }
    }
}
