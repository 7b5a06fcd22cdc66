/*
 * Volley success handler for one share image: while the activity is alive, it saves the bitmap to
 * a file, frees it, records the file URI on the image in the queue, and re-enters processShareStep
 * to fetch the next image or share.
 */
package com.soldebex.share;

import android.graphics.Bitmap;
import android.net.Uri;

import com.android.volley.Response;

class ShareImageListener implements Response.Listener<Bitmap> {

    final ShareImage pendingImage;
    final ManageWaShareActivity activity;

    ShareImageListener(ManageWaShareActivity activity, ShareImage pendingImage) {
        this.activity = activity;
        this.pendingImage = pendingImage;
    }

    @Override
    public void onResponse(Bitmap bitmap) {
        handleBitmap(bitmap);
    }

    public void handleBitmap(Bitmap bitmap) {
        if (!activity.destroyed) {
            Uri localFile = activity.saveBitmap(bitmap);
            bitmap.recycle();
            if (localFile != null) {
                activity.shareStep = ShareStep.IMAGE_DOWNLOADED;
                activity.imageQueue.updateLocalUri(pendingImage, localFile);
            } else {
                // A failed save ends the flow through PRODUCT_SHARED with productShared still
                // false, so the failure toast appears.
                activity.shareStep = ShareStep.PRODUCT_SHARED;
            }
            activity.processShareStep();
        }
    }
}
