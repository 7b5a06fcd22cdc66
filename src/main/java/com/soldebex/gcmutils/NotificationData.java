/*
 * Holds one notification's content: title, message, target screen, image, a dialog flag, two
 * Bundles of extras and a list of component strings, with getters and some setters. The @Parcel
 * annotation pairs it with NotificationData$$Parcelable, which reads and writes these fields
 * directly in a fixed order.
 */
package com.soldebex.gcmutils;

import android.os.Bundle;

import java.util.Collections;
import java.util.List;

import org.parceler.Parcel;

@Parcel
public class NotificationData {

    String title;
    String message;
    String screen;
    String image;
    boolean showDialog;
    Bundle serverExtras;
    Bundle extras;
    List<String> components;

    /**
     * Stores the Bundles and list references as given, and any of them may be null; a null
     * components list is written to a parcel as -1.
     */
    public NotificationData(String title, String message, String screen, String image, boolean showDialog, Bundle serverExtras, Bundle extras, List<String> components) {
        this.title = title;
        this.message = message;
        this.screen = screen;
        this.image = image;
        this.showDialog = showDialog;
        this.serverExtras = serverExtras;
        this.extras = extras;
        this.components = components;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getScreen() {
        return screen;
    }

    public String getImage() {
        return image;
    }

    public boolean isShowDialog() {
        return showDialog;
    }

    public List<String> getComponents() {
        return components;
    }

    public void setComponents(List<String> components) {
        this.components = components;
    }

    /**
     * Replaces the list with a one-element immutable list, so adding to it through getComponents
     * afterwards throws UnsupportedOperationException.
     */
    public void setComponent(String component) {
        this.components = Collections.singletonList(component);
    }

    /**
     * serverExtras, screen and image have no setters, so they are fixed by the constructor or by
     * unparcelling.
     */
    public Bundle getServerExtras() {
        return serverExtras;
    }

    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    public Bundle getExtras() {
        return extras;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setShowDialog(boolean showDialog) {
        this.showDialog = showDialog;
    }

    @Override
    public String toString() {
        return "NotificationData{" +
                "title='" + title + '\'' +
                ", message='" + message + '\'' +
                ", screen='" + screen + '\'' +
                ", image='" + image + '\'' +
                ", showDialog=" + showDialog +
                ", serverExtras=" + serverExtras +
                ", extras=" + extras +
                ", components=" + components +
                '}';
    }
}
