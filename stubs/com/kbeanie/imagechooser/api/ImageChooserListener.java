// Stand-in for image-chooser's ImageChooserListener (com.kbeanie.imagechooser.api.ImageChooserListener): told of
// the image chosen, the images chosen, or an error.
package com.kbeanie.imagechooser.api;

public interface ImageChooserListener {
    void onImageChosen(ChosenImage chosenImage);

    void onError(String reason);

    void onImagesChosen(ChosenImages chosenImages);
}
