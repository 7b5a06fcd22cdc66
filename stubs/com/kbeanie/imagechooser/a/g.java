// Stand-in for image-chooser's ImageChooserListener (com.kbeanie.imagechooser.api.ImageChooserListener), named g
// as the code calls it: a(c_2) image chosen, a(String) error, a(d) several images chosen.
package com.kbeanie.imagechooser.a;

public interface g {
    void a(c_2 chosenImage);

    void a(String reason);

    void a(d chosenImages);
}
