// Stand-in for image-chooser's ChosenImage (com.kbeanie.imagechooser.api.ChosenImage), named c_2 as the code
// calls it: a() is the chosen image's file path.
package com.kbeanie.imagechooser.a;

public class c_2 {
    private final String filePath;

    c_2(String filePath) {
        this.filePath = filePath;
    }

    public String a() {
        return filePath;
    }
}
