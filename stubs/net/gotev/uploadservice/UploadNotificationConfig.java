// Stand-in for Android Upload Service's UploadNotificationConfig (net.gotev.uploadservice.UploadNotificationConfig):
// holds the settings that the upload request shows in its notification.
package net.gotev.uploadservice;

import android.content.Intent;

public class UploadNotificationConfig {
    String title, message, errorTitle, errorMessage;
    /**
     * largeIcon is stored but never shown here; the real notification uses it as its large icon.
     */
    int icon, largeIcon, cancelIcon, notificationId;
    Intent clickIntent;

    public UploadNotificationConfig setTitle(String title) { this.title = title; return this; }

    public UploadNotificationConfig setInProgressMessage(String message) { this.message = message; return this; }

    public UploadNotificationConfig setErrorMessage(String errorMessage) { this.errorMessage = errorMessage; return this; }

    public UploadNotificationConfig setErrorTitle(String errorTitle) { this.errorTitle = errorTitle; return this; }

    public UploadNotificationConfig setIcon(int icon) { this.icon = icon; return this; }

    public UploadNotificationConfig setLargeIcon(int largeIcon) { this.largeIcon = largeIcon; return this; }

    public UploadNotificationConfig setCancelIcon(int cancelIcon) { this.cancelIcon = cancelIcon; return this; }

    public UploadNotificationConfig setNotificationId(int notificationId) { this.notificationId = notificationId; return this; }

    public UploadNotificationConfig setClickIntent(Intent clickIntent) { this.clickIntent = clickIntent; return this; }
}
