/*
 * Picasso Target that posts a big-image notification once its picture has downloaded. The fields
 * set by the long constructor are read only in onBitmapLoaded, which asks the AlarmReceiver to
 * build the notification with the bitmap, posts it, and records in default shared preferences that
 * the notification for this origin was shown. A failed download only logs a warning, so no
 * notification appears and no flag is set.
 */
package com.soldebex.gcmutils;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.Random;

import logging.core.AppLogger;

class NotificationImageTarget implements Target {
    /**
     * With the one-argument constructor these fields stay null and must be assigned before a
     * bitmap arrives, since onBitmapLoaded dereferences context.
     */
    Context context;
    String title;
    String message;
    PendingIntent pendingIntent;
    NotificationOrigin origin;
    final AlarmReceiver receiver;

    public NotificationImageTarget(AlarmReceiver receiver) {
        this.receiver = receiver;
    }

    public NotificationImageTarget(AlarmReceiver receiver, Context context, String title, String message, PendingIntent pendingIntent, NotificationOrigin origin) {
        this.receiver = receiver;
        this.context = context;
        this.title = title;
        this.message = message;
        this.pendingIntent = pendingIntent;
        this.origin = origin;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder createBigImageNotification = receiver.buildNotification(context, title, message, bitmap, pendingIntent);
        // A fresh random id each time means this post never replaces an earlier notification.
        notificationManager.notify(new Random().nextInt(), createBigImageNotification.build());

        // Any origin other than APP_OPEN, which among the enum's two values can only be UPDATE,
        // sets the unread-updates flag.
        if (origin == NotificationOrigin.APP_OPEN) {
            AppLogger.debug("create shop notification posted");
            editor.putBoolean("IS_CREATE_SHOP_NOTIF_SHOWN", true).apply();
        } else {
            AppLogger.debug("unread updates notification posted");
            editor.putBoolean("IS_UNREAD_UPDATES_NOTIF_SHOWN", true).apply();
        }
    }

    @Override
    public void onBitmapFailed(Drawable drawable) {
        AppLogger.warn("NotifyWithImage: Failed to download notification creative. Title: %s", title);
    }

    @Override
    public void onPrepareLoad(Drawable drawable) {
        AppLogger.debug("onPrepareLoad");
    }
}
