// Stand-in for image-chooser's ChosenImages (com.kbeanie.imagechooser.api.ChosenImages), named d as the code
// calls it. The code calls none of its members and this stand-in only picks single images, so it is empty.
package com.kbeanie.imagechooser.a;

public class d {
}
