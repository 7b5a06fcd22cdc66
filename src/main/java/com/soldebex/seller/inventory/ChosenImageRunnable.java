/*
 * Processes a picked image: it remembers the original path on the activity, scales the image into
 * a new file and adds the result to the image list.
 */
package com.soldebex.seller.inventory;

import com.soldebex.utils.ImageResizer;
import logging.core.AppLogger;

class ChosenImageRunnable implements Runnable {
    final AddCatalogueActivity activity;
    final com.kbeanie.imagechooser.api.ChosenImage chosenImage;

    ChosenImageRunnable(AddCatalogueActivity activity, com.kbeanie.imagechooser.api.ChosenImage chosenImage) {
        this.activity = activity;
        this.chosenImage = chosenImage;
    }

    @Override
    public void run() {
        if (chosenImage != null) {
            activity.pendingValue = chosenImage.getFilePathOriginal();
            // productIndex is read and then advanced, so consecutive images get distinct names
            // such as product_4 then product_5. The scaled file's path, not the original, goes to
            // the list.
            final String path = new ImageResizer(activity.context).scaleImage(
                    activity.pendingValue,
                    activity.maxImageSize,
                    "product_" + Integer.toString(activity.productIndex++),
                    90);
            activity.imageManager.addImage(path);
        } else {
            // A null image leaves both the list and the counter unchanged.
            AppLogger.log("Chosen Image: Is null or targetImageView is null");
        }
    }
}
