/*
 * Robolectric tests of the repeating reminder alarm that the boot receiver schedules. Each test
 * starts a stub seller API server and signs a seller in, then fires the alarm at chosen hours of
 * the phone's day. It then checks which notifications appear, which screen each one opens and
 * which images were requested from the server. fireAt moves the default time zone so that the
 * current UTC hour becomes the wanted local hour, replays the alarm's saved broadcast and drains
 * the main looper. shown then polls until enough notifications exist. Because fireAt changes the
 * zone for the whole JVM, the zone is captured in a field and restored after every test.
 */
package com.soldebex.gcmutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.soldebex.BootReceiver;
import com.soldebex.Host;
import com.soldebex.main.LauncherActivity;
import com.soldebex.supply.SupplyCatalogsActivityTest;
import com.soldebex.updates.UpdatesActivity;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import stubserver.SellerApiServer;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {
    /**
     * Captured when the test instance is built, before any fireAt call, so stop can restore the
     * JVM-wide default for later tests.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private SellerApiServer server;
    private Application app;
    private SharedPreferences prefs;
    private NotificationManager manager;

    @Before
    public void start() throws Exception {
        server = SellerApiServer.start();
        // Tests start signed in; the second test signs out by removing USER_ID.
        SupplyCatalogsActivityTest.signedIn(server);
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @After
    public void stop() {
        // Restored first, so later tests see the real zone even if stopping the server throws.
        TimeZone.setDefault(zone);
        server.stop();
    }

    /** Fires the scheduled alarm at this hour of the phone's day (by moving the phone's time zone). */
    private void fireAt(int hour) {
        // The offset is the wanted hour minus the UTC hour, and %+d always writes a sign. For
        // example, at 09 UTC fireAt(14) gives "GMT+5", and at 13 UTC fireAt(10) gives "GMT-3", so
        // the local hour becomes 14 and 10.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", hour - ZonedDateTime.now(ZoneOffset.UTC).getHour())));
        // peek leaves the alarm scheduled, so every fireAt call replays the same repeating alarm.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
        // The PendingIntent's saved intent is broadcast directly instead of waiting for the alarm
        // clock to reach it.
        app.sendBroadcast(shadowOf(alarm.operation).getSavedIntent());
        // Runs the receiver and any work it posted to the main thread before the caller checks the
        // results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the reminder, letting the clock run for Picasso's batched deliveries. */
    private List<Notification> shown(int count) {
        // Each poll advances the clock by 250 ms. The list returned afterwards holds all
        // notifications, which may be more than count.
        Host.waitFor(() -> {
            SupplyCatalogsActivityTest.idleFor(250);
            return shadowOf(manager).getAllNotifications().size() >= count;
        });
        return shadowOf(manager).getAllNotifications();
    }

    @Test
    public void bootSchedulesTheUnreadUpdatesReminder() throws Exception {
        // Ids are stored comma-wrapped. The two ids here produce the "2 unread updates" title
        // checked below.
        prefs.edit().putString("UNREAD_UPDATES", ",125,122,").commit();
        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
        // The alarm repeats hourly, so each fireAt stands for one hourly wake-up.
        assertEquals(AlarmManager.INTERVAL_HOUR, alarm.getIntervalMs());
        assertEquals(AlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        fireAt(14);
        Notification reminder = shown(1).get(0);
        assertEquals("You have 2 unread updates", reminder.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        Intent opens = shadowOf(reminder.contentIntent).getSavedIntent();
        assertEquals(UpdatesActivity.class.getName(), opens.getComponent().getClassName());
        assertTrue(opens.getBooleanExtra("DEEP_LINK_SET_BACK_TO_HOME", false));
        // The image path may hold any digit from 1 to 7, so the regex accepts each of them.
        assertTrue(server.requests.get(0).matches("/creatives/[1-7]/unread_updates.jpg"));
    }

    @Test
    public void oncePerDayInTheAfternoonAndCreateShopWhenSignedOut() throws Exception {
        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        fireAt(10); // morning: nothing
        // With USER_ID removed the seller counts as signed out. The afternoon alarm then shows the
        // create-shop notification, which opens the launcher, and sets IS_CREATE_SHOP_NOTIF_SHOWN.
        prefs.edit().putString("UNREAD_UPDATES", ",125,").remove("USER_ID").commit();
        fireAt(15);
        Notification createShop = shown(1).get(0);
        assertEquals(LauncherActivity.class.getName(), shadowOf(createShop.contentIntent).getSavedIntent().getComponent().getClassName());
        assertTrue(prefs.getBoolean("IS_CREATE_SHOP_NOTIF_SHOWN", false));
        fireAt(16); // already shown today
        fireAt(22); // late evening: the day's reminders may show again
        assertFalse(prefs.getBoolean("IS_CREATE_SHOP_NOTIF_SHOWN", true));
        // With IGNORE_ALARM set, the next fire shows nothing and clears the flag.
        prefs.edit().putBoolean("IGNORE_ALARM", true).commit();
        fireAt(15); // ignored once
        assertFalse(prefs.getBoolean("IGNORE_ALARM", true));
        fireAt(15);
        // Only the first and the last 15:00 fires showed a notification; the 16:00, 22:00 and
        // ignored fires added none.
        assertEquals(2, shown(2).size());
        // One image request per shown notification. The second one is for the login image.
        assertEquals(2, server.requests.size());
        assertTrue(server.requests.get(1).endsWith("/login.jpg"));
    }
}
