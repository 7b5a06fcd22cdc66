// Stand-in for Android Upload Service's UploadNotificationConfig (net.gotev.uploadservice.UploadNotificationConfig):
// holds the settings that the upload request (m) shows in its notification.
package net.gotev.uploadservice;

import android.content.Intent;

public class UploadNotificationConfig {
    String title, message, errorTitle, errorMessage;
    int icon, largeIcon, cancelIcon, notificationId;
    Intent clickIntent;

    public UploadNotificationConfig a(String title) { this.title = title; return this; }

    public UploadNotificationConfig b(String message) { this.message = message; return this; }

    public UploadNotificationConfig c(String errorMessage) { this.errorMessage = errorMessage; return this; }

    public UploadNotificationConfig d(String errorTitle) { this.errorTitle = errorTitle; return this; }

    public UploadNotificationConfig a(int icon) { this.icon = icon; return this; }

    public UploadNotificationConfig b(int largeIcon) { this.largeIcon = largeIcon; return this; }

    public UploadNotificationConfig c(int cancelIcon) { this.cancelIcon = cancelIcon; return this; }

    public UploadNotificationConfig d(int notificationId) { this.notificationId = notificationId; return this; }

    public UploadNotificationConfig a(Intent clickIntent) { this.clickIntent = clickIntent; return this; }
}
