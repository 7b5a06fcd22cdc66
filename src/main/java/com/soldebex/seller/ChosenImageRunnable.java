/*
 * Shows the image picked for upload: records its original file path on the activity, swaps the
 * add-photo container for the photo container, and loads the file into the preview with Picasso,
 * fitted, center-cropped and rotated by its EXIF rotation.
 */
package com.soldebex.seller;

import android.view.View;

import com.soldebex.utils.ImageResizer;

import java.io.File;

import timber.log.Timber;

class ChosenImageRunnable implements Runnable {
    final PanUploadActivity activity;
    final com.kbeanie.imagechooser.api.ChosenImage chosenImage;

    ChosenImageRunnable(PanUploadActivity activity, com.kbeanie.imagechooser.api.ChosenImage chosenImage) {
        this.activity = activity;
        this.chosenImage = chosenImage;
    }

    @Override
    public void run() {
        if (chosenImage != null) {
            activity.panPhotoPath = chosenImage.getFilePathOriginal();

            Timber.d("panPhotoPath %s", activity.panPhotoPath);
            activity.addPhotoContainer.setVisibility(View.INVISIBLE);
            activity.panPhotoContainer.setVisibility(View.VISIBLE);

            // Rotating by the EXIF angle keeps a photo stored sideways from showing turned in the
            // preview.
            int rotation = ImageResizer.getExifRotation(activity.panPhotoPath);

            com.squareup.picasso.Picasso.with(activity.context).load(new File(activity.panPhotoPath)).fit().centerCrop().rotate((float) rotation).into(
                    activity.panPhotoView);
        } else {
            Timber.d("Chosen Image: Is null or targetImageView is null");
        }
    }
}
