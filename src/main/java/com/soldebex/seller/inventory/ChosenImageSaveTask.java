package com.soldebex.seller.inventory;

import timber.log.Timber;

import com.kbeanie.imagechooser.api.ChosenImage;
import com.soldebex.utils.ImageResizer;

class ChosenImageSaveTask implements Runnable {
    final EditCatalogueActivity activity;
    final ChosenImage chosenImage;

    ChosenImageSaveTask(EditCatalogueActivity activity, ChosenImage chosenImage) {
        this.activity = activity;
        this.chosenImage = chosenImage;
    }

    @Override
    public void run() {
        if (chosenImage != null) {
            activity.savedText = chosenImage.getFilePathOriginal();

            ImageResizer resizer = new ImageResizer(activity.context);
            String filename = "product_" + Integer.toString(activity.imageCounter++);
            int quality = 90;
            String resizedPath = resizer.scaleImage(activity.savedText, activity.imageMaxSize, filename, quality);
            activity.imageListManager.addImage(resizedPath, false);

        } else {
            Timber.d("Chosen Image: Is null or targetImageView is null");
        }
    }
}
