// Stand-in for image-chooser's ChosenImage (com.kbeanie.imagechooser.api.ChosenImage): the chosen image's
// file path.
package com.kbeanie.imagechooser.api;

public class ChosenImage {
    private final String filePath;

    ChosenImage(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePathOriginal() {
        return filePath;
    }
}
