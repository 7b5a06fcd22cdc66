// Stand-in for image-chooser's ChosenImages (com.kbeanie.imagechooser.api.ChosenImages). The code calls none of its members and this stand-in only picks single images, so it is empty.
package com.kbeanie.imagechooser.api;

public class ChosenImages {
}
