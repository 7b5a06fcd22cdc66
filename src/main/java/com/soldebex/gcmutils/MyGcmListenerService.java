package com.soldebex.gcmutils;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GcmListenerService;
import com.soldebex.app.BaseApplication;
import com.soldebex.updates.Update;
import com.soldebex.updates.VisitingCustomer;
import com.soldebex.utils.AppHelper;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Receives GCM messages and batches them. Messages arriving within 5 s of a batch's first one are
 * handled together, with update messages kept apart from the rest.
 */
public class MyGcmListenerService extends GcmListenerService {

    /**
     * Static, so pending messages are shared across service instances until a task drains them.
     */
    static ArrayList<Bundle> pendingUpdateBundles = new ArrayList<>();
    static ArrayList<Bundle> pendingOtherBundles = new ArrayList<>();
    private SharedPreferences prefs;
    private NotificationManager notificationManager;
    private BaseApplication app;

    @Override
    public void onCreate() {
        super.onCreate();
        app = (BaseApplication) getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public void onMessageReceived(String from, Bundle bundle) {
        timber.log.Timber.d("onMessageReceived %s", bundle);
        // Messages outside this app's version range are dropped.
        if (isInVersionRange(bundle)) {
            // An update_id key marks an update message; everything else joins the other batch.
            boolean isOfUpdateType = bundle.containsKey("update_id");
            synchronized (this) {
                if (isOfUpdateType) {
                    // Only the first message of a batch schedules the task; later ones just join
                    // the list until it is drained.
                    if (pendingUpdateBundles.isEmpty()) {
                        timber.log.Timber.d("notificationsBundles list is empty. Scheduling runnable for %d millis", 5000L);
                        HandlerThread handlerThread = new HandlerThread("for Update notifications");
                        handlerThread.start();
                        Handler handler = new Handler(handlerThread.getLooper());
                        // 5000 ms window: everything added before the task drains the list is
                        // handled in one pass.
                        handler.postDelayed(new UpdatesBundlesTask(this, handlerThread), 5000L);
                    }
                    pendingUpdateBundles.add(bundle);
                } else {
                    if (pendingOtherBundles.isEmpty()) {
                        timber.log.Timber.d("otherNotificationBundles list is empty. Scheduling runnable for %d millis", 5000L);

                        HandlerThread handlerThread = new HandlerThread("for Other notifications");
                        handlerThread.start();
                        Handler handler = new Handler(handlerThread.getLooper());
                        handler.postDelayed(new OtherBundlesTask(this, handlerThread), 5000L);
                    }
                    pendingOtherBundles.add(bundle);
                }
                timber.log.Timber.d("notificationBundles.size() %d, otherNotificationBundles.size() %d", pendingUpdateBundles.size(), pendingOtherBundles.size());
            }
        }
    }

    /**
     * Stores trending tags only when none were stored before or the message timestamp is newer
     * than the last stored one.
     */
    final void cacheTrendingTags(Bundle dataBundle) {
        if (dataBundle.containsKey("trending_tags")) {
            String trendingTags = dataBundle.getString("trending_tags");
            Date trendingTagsTimestamp = AppHelper.parseDateTime(dataBundle.getString("timestamp"));
            Date lastFetch = null;
            if (prefs.contains("TRENDING_TAGS_LAST_FETCH")) {
                lastFetch = AppHelper.parseDateTime(prefs.getString("TRENDING_TAGS_LAST_FETCH", null));
            }
            if (lastFetch == null || lastFetch.before(trendingTagsTimestamp)) {
                prefs.edit().putString("TRENDING_TAGS", trendingTags).apply();
                // The raw timestamp string is stored so the next comparison parses it the same
                // way.
                prefs.edit().putString("TRENDING_TAGS_LAST_FETCH", dataBundle.getString("timestamp")).apply();
            }
        }
    }

    /**
     * Builds and posts a single notification from a message's fields.
     */
    final void showNotification(final Bundle dataBundle) {
        String title = dataBundle.getString("title");
        String message = dataBundle.getString("message");
        String image = dataBundle.getString("image");
        String screen = dataBundle.getString("screen");
        // show_dialog is true only for the string "1"; a missing key or any other value means
        // false.
        boolean showDialog = dataBundle.getString("show_dialog", "0").equals("1");

        // MessageTask is posted to the main thread whether or not the notification is built.
        new Handler(Looper.getMainLooper()).post(new MessageTask(this, screen));

        NotificationDataBuilder notificationDataBuilder = new NotificationDataBuilder();
        NotificationData notificationData = notificationDataBuilder.setTitle(title)
                .setMessage(message)
                .setScreen(screen)
                .setShowDialog(showDialog)
                .setImage(image)
                .setExtras(dataBundle)
                .build();

        NotificationHelper helper = new NotificationHelper(this, notificationData);
        NotificationCompat.Builder builder;
        try {
            builder = helper.buildNotification();

            // A null builder means there is nothing to show; build errors are logged and the
            // message is dropped.
            if (builder == null) return;
        } catch (Exception e) {
            timber.log.Timber.e(e, e.getMessage());
            return;
        }
        // A random id keeps a new notification from replacing earlier ones, barring a collision.
        int decentRandom = new Random().nextInt();

        notificationManager.notify(decentRandom, builder.build());
    }

    /**
     * Collapses a batch of update messages into one inbox-style summary; updates with no customers
     * are skipped entirely.
     */
    void showMissedUpdatesSummary(ArrayList<Bundle> bundles) {
        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
        ArrayList<VisitingCustomer> contacts = new ArrayList<>();
        int updatesCount = 0;
        for (Bundle bundle : bundles) {
            Update update = UpdateHelper.parseUpdate(bundle);
            // For each kept update: post it to the main thread, record its id, add its customers
            // as contacts, and add one inbox line.
            if (!update.customers.isEmpty()) {
                new Handler(Looper.getMainLooper()).post(new ServiceUpdateTask(this, update));
                UpdateHelper.saveUpdateId(this, update.getUpdateId());
                contacts.addAll(UpdateHelper.addCustomersToContacts(update.customers, this));
                inboxStyle.addLine(update.getUpdateTitle() + " - " + update.getCustomersNamesMessage());
                updatesCount++;
            }
        }
        // No update had customers, so no notification is shown.
        if (updatesCount == 0) {
            return;
        }
        String contactsAddedMessage = UpdateHelper.buildContactsAddedMessage(contacts);
        // Counts only kept updates, e.g. three bundles with one empty give "You missed 2 updates".
        String title = String.format("You missed %d updates", updatesCount);
        String message = title;
        Bundle extras = new Bundle();
        extras.putString("CUSTOMERS_CONTACTS_ADDED_SNACK", contactsAddedMessage);

        NotificationDataBuilder notificationDataBuilder = new NotificationDataBuilder();
        NotificationData notificationData = notificationDataBuilder.setScreen("update")
                .setTitle(title)
                .setMessage(message)
                .setServerExtras(extras)
                .setExtras(null)
                .build();

        NotificationHelper helper = new NotificationHelper(this, notificationData);
        NotificationCompat.Builder builder;
        try {
            builder = helper.buildNotification();

            if (builder == null) return;
        } catch (Exception e) {
            timber.log.Timber.e(e, e.getMessage());
            return;
        }
        // The inbox lines replace whatever style the helper set, and the timestamp is hidden.
        builder.setStyle(inboxStyle).setShowWhen(false);
        int decentRandom = new Random().nextInt();
        notificationManager.notify(decentRandom, builder.build());
    }


    /**
     * Both bounds are inclusive, and a missing bound is open (MAX_VALUE or MIN_VALUE). A message
     * with neither key always passes; e.g. max 90 with no min lets 83 through.
     */
    @SuppressWarnings("all")
    public boolean isInVersionRange(Bundle dataBundle) {
        // Check if it is within the version range for this notification.
        int currentVersionCode = 83;
        int maxVersionCode = 0;
        int minVersionCode;
        if (dataBundle.containsKey("max_version_code") || dataBundle.containsKey("min_version_code")) {
            try {
                maxVersionCode = Integer.parseInt(dataBundle.getString("max_version_code", Integer.toString(Integer.MAX_VALUE)));
                minVersionCode = Integer.parseInt(dataBundle.getString("min_version_code", Integer.toString(Integer.MIN_VALUE)));
            } catch (NumberFormatException e) {
                timber.log.Timber.e(e, e.getMessage());
                minVersionCode = 0;
            }
            return currentVersionCode <= maxVersionCode && currentVersionCode >= minVersionCode;
        }

        return true;
    }

    /**
     * Counts the notification on the people profile and tracks the event; flush sends queued
     * events now rather than on Mixpanel's schedule.
     */
    void trackNotificationOpen(String screen) {

        MixpanelAPI mixpanel = app.getMixpanelApi();

        Map<String, Object> prop = new HashMap<>();
        prop.put("Notification Open Screen", screen);

        app.incrementPeopleProperty("Total Notifications Received", 1.0);
        mixpanel.getPeople().increment("Total Notifications Received", 1.0);

        mixpanel.trackMap("Notification Received", prop);
        mixpanel.flush();
    }

    /**
     * Copying before clearing hands the caller the whole batch, and the emptied list makes the
     * next message start a new batch.
     */
    ArrayList<Bundle> drainBundles(ArrayList<Bundle> toDrain) {
        ArrayList<Bundle> copy = (ArrayList<Bundle>) toDrain.clone();
        toDrain.clear();
        return copy;
    }
}
