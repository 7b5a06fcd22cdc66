/*
 * On each alarm broadcast it decides whether to post a daily reminder: a login prompt when no
 * USER_ID is stored, or an unread-updates notice for logged-in users. Both need the hour to be 13
 * to 21 and a connected network, and each has a "shown" flag in default shared preferences that
 * alarms at hours 22 and 23 reset. For the chosen case it builds a NotificationImageTarget with
 * title, text and a PendingIntent, then Picasso downloads a per-weekday creative into that target.
 * buildNotification turns a title, text, bitmap and PendingIntent into a notification builder.
 */
package com.soldebex.gcmutils;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;

import com.soldebex.R;
import com.soldebex.main.LauncherActivity;
import com.soldebex.updates.UpdatesActivity;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.Calendar;
import java.util.Date;
import java.util.Random;

public class AlarmReceiver extends BroadcastReceiver {

    /**
     * Takes the Calendar day of week (1 = Sunday to 7 = Saturday) and an origin key, so Tuesday
     * with key k gives creatives/3/k.jpg.
     */
    public static String imageUrlFormat = "https://notifications.example/creatives/%d/%s.jpg";
    /**
     * The fields keep the current targets referenced from this receiver while the download runs,
     * and each matching alarm replaces them.
     */
    NotificationImageTarget loginNotification = new NotificationImageTarget(this);
    NotificationImageTarget updatesNotification = new NotificationImageTarget(this);

    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = prefs.edit();
        // IGNORE_ALARM skips a single alarm: while it is set nothing is posted, and the else
        // branch at the end clears it.
        boolean ignore = prefs.getBoolean("IGNORE_ALARM", false);
        timber.log.Timber.d("alarm Receiver: ignore %s, currentHour %s, network %s", ignore, currentHour(), isNetworkConnected(context));
        // This is true for hours 22 and 23 (24 - 22 = 2), so the late alarms reset both shown
        // flags for the next window, even when IGNORE_ALARM is set.
        if (24 - currentHour() <= 2) {
            edit.putBoolean("IS_CREATE_SHOP_NOTIF_SHOWN", false).apply();
            edit.putBoolean("IS_UNREAD_UPDATES_NOTIF_SHOWN", false).apply();
        }
        // The window covers hours 13 to 21, so it never overlaps the reset at 22 and 23.
        if (!ignore && currentHour() >= 13 && currentHour() < 22 && isNetworkConnected(context)) {
            int dayOfWeekIndex = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
            try {
                // Logged-in state is only whether a USER_ID string exists, which makes the two
                // branches below mutually exclusive.
                boolean isLoggedIn = prefs.getString("USER_ID", null) != null;

                // Create Shop Notification
                if (!prefs.getBoolean("IS_CREATE_SHOP_NOTIF_SHOWN", false) && !isLoggedIn) {
                    Intent createShopIntent = new Intent(context, LauncherActivity.class);
                    // A random request code makes a new PendingIntent rather than matching one
                    // with the same code and intent from an earlier alarm.
                    PendingIntent pendingIntent = PendingIntent.getActivity(context, new Random().nextInt(), createShopIntent, 0);

                    loginNotification = new NotificationImageTarget(this, context,
                            context.getString(R.string.notif_login_title),
                            context.getString(R.string.notif_login_msg),
                            pendingIntent,
                            NotificationOrigin.APP_OPEN);


                    // NO_CACHE and NO_STORE make Picasso skip its memory cache and not keep the
                    // creative, and the tag groups the request under this receiver.
                    Picasso.with(context)
                            .load(String.format(imageUrlFormat, dayOfWeekIndex, NotificationOrigin.APP_OPEN.key))
                            .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                            .tag(this)
                            .into(loginNotification);
                }

                // Check Unread Updates Notification
                if (!prefs.getBoolean("IS_UNREAD_UPDATES_NOTIF_SHOWN", false) && isLoggedIn) {
                    // The default "," has one comma, so the count is 0 and no updates notification
                    // is posted.
                    int unreadUpdatesCount = countItems(prefs.getString("UNREAD_UPDATES", ","));
                    if (unreadUpdatesCount > 0) {
                        Intent updatesIntent = new Intent(context, UpdatesActivity.class);
                        updatesIntent.putExtra("DEEP_LINK_SET_BACK_TO_HOME", true);
                        PendingIntent pendingIntent = PendingIntent.getActivity(context, new Random().nextInt(), updatesIntent, 0);
                        // One unread item uses the singular title, while larger counts are passed
                        // into the plural format string.
                        String contentTitle = unreadUpdatesCount == 1 ?
                                context.getString(R.string.notif_update_title) :
                                context.getString(R.string.notif_updates_title, unreadUpdatesCount);

                        updatesNotification = new NotificationImageTarget(this, context, contentTitle,
                                context.getString(R.string.notif_updates_msg), pendingIntent,
                                NotificationOrigin.UPDATE);
                        Picasso.with(context)
                                .load(String.format(imageUrlFormat, dayOfWeekIndex, NotificationOrigin.UPDATE.key))
                                .tag(this)
                                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                                .into(updatesNotification);
                    }
                }
            } catch (Exception e) {
                // Any failure while preparing either notification is only logged, and the alarm
                // ends without posting.
                timber.log.Timber.e(e, e.getMessage());
            }
        } else if (ignore) {
            // Reached only when IGNORE_ALARM was set, since that flag makes the first condition
            // false; clearing it lets the next alarm run normally.
            edit.putBoolean("IGNORE_ALARM", false).apply();
        }
    }

    // Number of commas in the list, minus one
    private int countItems(String list) {
        int count = 0;
        char comma = ',';
        for (int i = 0; i < list.length(); i++) {
            if (list.charAt(i) == comma) {
                count++;
            }
        }

        // For example, ",a,b," has three commas and gives 2, and a string with no commas gives -1.
        return count - 1;
    }

    /**
     * Returns the hour of day from 0 to 23 in the device's default time zone.
     */
    int currentHour() {
        Calendar myCal = Calendar.getInstance();
        myCal.setTimeInMillis(new Date().getTime());
        return myCal.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * Returns a builder, not a posted notification: it cancels on tap, shows the bitmap as the
     * expanded big picture, uses the launcher icon as the large icon and plays the default sound.
     */
    final NotificationCompat.Builder buildNotification(Context context, String title, String message, Bitmap icon, PendingIntent intent) {
        return new NotificationCompat.Builder(context)
                .setContentTitle(title)
                .setContentText(message)
                .setContentIntent(intent)
                .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(icon))
                .setLargeIcon(loadLargeIcon(context))
                .setVibrate(new long[]{1000, 1000})
                .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.ic_notification_silhouette)
                .setOngoing(false);
    }

    private Bitmap loadLargeIcon(Context context) {
        return BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
    }


    private boolean isNetworkConnected(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A null active network counts as disconnected.
        return activeNetwork != null &&
                activeNetwork.isConnected();
    }
}
