package com.soldebex.seller;

import android.view.View;

import com.soldebex.utils.ImageResizer;

import java.io.File;

import c.a.a_2;

class ChosenImageRunnable implements Runnable {
    final PanUploadActivity activity;
    final com.kbeanie.imagechooser.a.c_2 chosenImage;

    ChosenImageRunnable(PanUploadActivity activity, com.kbeanie.imagechooser.a.c_2 chosenImage) {
        this.activity = activity;
        this.chosenImage = chosenImage;
    }

    @Override
    public void run() {
        if (chosenImage != null) {
            activity.panPhotoPath = chosenImage.a();

            a_2.a("panPhotoPath %s", activity.panPhotoPath);
            activity.addPhotoContainer.setVisibility(View.INVISIBLE);
            activity.panPhotoContainer.setVisibility(View.VISIBLE);

            int rotation = ImageResizer.getExifRotation(activity.panPhotoPath);

            com.squareup.picasso.aj.a(activity.context).a(new File(activity.panPhotoPath)).a().c().a((float) rotation).a(
                    activity.panPhotoView);
        } else {
            a_2.a("Chosen Image: Is null or targetImageView is null");
        }
    }
}
