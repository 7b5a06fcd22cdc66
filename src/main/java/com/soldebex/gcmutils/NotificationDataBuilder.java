/*
 * Fluent builder for NotificationData: each setter stores one field and returns the builder so
 * calls can chain, and build passes every stored value to the NotificationData constructor in a
 * single call.
 */
package com.soldebex.gcmutils;

import android.os.Bundle;

import java.util.List;

public class NotificationDataBuilder {
    private String title;
    private String message;
    private String screen;
    /**
     * Stays false unless setShowDialog is called.
     */
    private boolean showDialog;
    private String image;
    private Bundle extras;
    private Bundle serverExtras;
    private List<String> components;

    public NotificationDataBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public NotificationDataBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public NotificationDataBuilder setScreen(String screen) {
        this.screen = screen;
        return this;
    }

    public NotificationDataBuilder setShowDialog(boolean showDialog) {
        this.showDialog = showDialog;
        return this;
    }

    public NotificationDataBuilder setImage(String image) {
        this.image = image;
        return this;
    }

    public NotificationDataBuilder setExtras(Bundle extras) {
        this.extras = extras;
        return this;
    }

    public NotificationDataBuilder setServerExtras(Bundle serverExtras) {
        this.serverExtras = serverExtras;
        return this;
    }

    /**
     * Creates a new NotificationData on every call, so one builder can produce several objects;
     * components is never assigned in this class, so it is always passed as null.
     */
    public NotificationData build() {
        return new NotificationData(title, message, screen, image, showDialog, extras, serverExtras, components);
    }
}
