/*
 * Adds a picked image to the product being edited by scaling it into a new file and appending it
 * to the image list.
 */
package com.soldebex.seller.inventory;

import com.soldebex.utils.ImageResizer;

class ChosenImageRunnable3 implements Runnable {
    final private EditProductActivity activity;

    final private com.kbeanie.imagechooser.api.ChosenImage chosenImage;

    ChosenImageRunnable3(EditProductActivity activity, com.kbeanie.imagechooser.api.ChosenImage chosenImage) {
        this.activity = activity;
        this.chosenImage = chosenImage;
    }

    @Override
    public void run() {
        if (chosenImage != null) {
            // The original path is kept in placeholder before scaling.
            activity.placeholder = chosenImage.getFilePathOriginal();
            String filename = new ImageResizer(activity.context).scaleImage(activity.placeholder,
                    activity.maxImageSize, "product_" + Integer.toString(activity.productImageCounter++), 90);
            // Passing false marks the image as new and sets hasNewImages; addImage refuses it once
            // four images are present.
            activity.imageList.addImage(filename, false);
        } else {
            timber.log.Timber.d("Chosen Image: Is null or targetImageView is null");
        }
    }
}
