/*
 * Adds a chosen image to the product: it records the original path, saves a scaled copy under the
 * next product_N name, and appends the copy's path to the image list.
 */
package com.soldebex.seller.inventory;

import com.soldebex.utils.ImageResizer;

class ChosenImageRunnable2 implements Runnable {
    final com.kbeanie.imagechooser.api.ChosenImage chosenImage;
    final AddProductActivity activity;

    ChosenImageRunnable2(AddProductActivity activity, com.kbeanie.imagechooser.api.ChosenImage chosenImage) {
        this.activity = activity;
        this.chosenImage = chosenImage;
    }

    @Override
    public void run() {
        // A null image is only logged, and nothing is added.
        if (chosenImage != null) {
            activity.imagePath = chosenImage.getFilePathOriginal();
            // imageNameCount is post-incremented, so a count starting at 0 names the first copy
            // product_0 and the next product_1.
            String scaledPath = new ImageResizer(activity.context).scaleImage(activity.imagePath,
                    activity.maxImageSize, "product_" + Integer.toString(activity.imageNameCount++), 90);
            activity.imageList.addImage(scaledPath);
        } else {
            timber.log.Timber.d("Chosen Image: Is null or targetImageView is null");
        }
    }
}
