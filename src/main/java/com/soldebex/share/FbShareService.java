/*
 * Runs a Facebook share as a started service, building an album first and then sending image URLs
 * into it, while an ongoing notification shows upload progress and a Cancel button. onStartCommand
 * reads the share manager, text, page and analytics data from the intent, picks the target (the
 * user's profile or a page) and calls startPendingAction, which calls publish with that target's
 * token, path and callbacks. Each publish call sends at most one Graph API request, chosen from
 * shareManager's state. finishService ends the run, either with a success notification and
 * analytics or by removing the notification.
 */
package com.soldebex.share;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;
import com.soldebex.R;
import com.soldebex.app.BaseApplication;
import com.soldebex.fbutils.FbPageItem;
import com.soldebex.fbutils.FbShareManager;
import com.soldebex.utils.MixpanelEvent;

import java.util.Collections;
import java.util.HashMap;

import logging.core.AppLogger;

import org.parceler.Parcels;

/**
 * Uploads a Facebook share in the background: an album, then its images one by one.
 */
public class FbShareService extends Service {
    /**
     * Broadcast action sent by the notification's Cancel button; the receiver registered in
     * onCreate filters on it.
     */
    static final String CANCEL_ACTION = "com.soldebex.FACEBOOK_SHARE_CANCEL";
    private static final int NOTIFICATION_ID = 4201;
    private static final String CHANNEL_ID = "default";

    /**
     * Cleared at each start and set by finishService and onDestroy.
     */
    boolean destroyed;
    FbShareManager shareManager;
    /**
     * Decides what startPendingAction does; onStartCommand sets a publish target and
     * handleGraphError sets PENDING_ACTION_ERROR.
     */
    PendingAction pendingAction = PendingAction.PENDING_ACTION_NONE;
    Context context;

    private String shareText;
    private FbPageItem pageItem;
    private HashMap<String, Object> mixpanelProps;
    private MixpanelEvent mixpanelEvent;
    private ShareCancelReceiver cancelReceiver;
    private NotificationManager notificationManager;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        cancelReceiver = new ShareCancelReceiver(this);
        registerReceiver(cancelReceiver, new IntentFilter(CANCEL_ACTION));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent carries no share data, so nothing is started.
        if (intent == null) {
            return START_NOT_STICKY;
        }
        destroyed = false;
        shareManager = Parcels.unwrap(intent.getParcelableExtra("PRODUCT_SHARE_MANAGER"));
        shareText = intent.getStringExtra("FB_SHARE_TEXT");
        pageItem = Parcels.unwrap(intent.getParcelableExtra("FB_PAGE_ITEM"));
        mixpanelProps = (HashMap<String, Object>) intent.getSerializableExtra("MIXPANEL_PROPS");
        mixpanelEvent = intent.getParcelableExtra("MIXPANEL_EVENT");
        // Only ShareTarget.PAGE selects the page; any other or missing value publishes to the
        // user's own profile.
        pendingAction = intent.getSerializableExtra("FB_SHARE_TYPE") == ShareTarget.PAGE
                ? PendingAction.PENDING_ACTION_PUBLISH_PAGE : PendingAction.PENDING_ACTION_PUBLISH_ME;
        // shareManager must already be unwrapped here, since showNotification reads its image
        // counts.
        showNotification(false);
        startPendingAction();
        return START_NOT_STICKY;
    }

    void startPendingAction() {
        switch (pendingAction) {
            case PENDING_ACTION_PUBLISH_ME:
                // The logged-in user's current token, with requests under /me.
                publish(AccessToken.getCurrentAccessToken(), "/me",
                        new CreateMeAlbumCallback(this), new UploadMePhotoCallback(this));
                break;
            case PENDING_ACTION_PUBLISH_PAGE:
                // For a page, a token is built from the page's own access token with an empty
                // permission set, and requests go to /{pageId}.
                publish(new AccessToken(pageItem.getAccessToken(), Collections.<String>emptySet()), "/" + pageItem.getPageId(),
                        new CreatePageAlbumCallback(this), new UploadPagePhotoCallback(this));
                break;
            case PENDING_ACTION_ERROR:
                finishService(false);
                break;
            // PENDING_ACTION_NONE does nothing.
            default:
                break;
        }
    }

    // the album first, then the next image not yet uploaded, until none is left
    private void publish(AccessToken token, String owner, GraphRequest.Callback albumCallback, GraphRequest.Callback photoCallback) {
        Bundle params = new Bundle();
        // No album id yet: POST to owner + "/albums", e.g. /me/albums, with the album name and the
        // share text as message.
        if (shareManager.albumId.isEmpty()) {
            params.putString("name", shareManager.albumName);
            params.putString("message", shareText);
            new GraphRequest(token, owner + "/albums", params, HttpMethod.POST, albumCallback).executeAsync();
        } else if (shareManager.isUploadRemaining()) {
            // The album exists: the next image is sent by URL to /{albumId}/photos.
            params.putString("url", shareManager.getNextImageUrl());
            new GraphRequest(token, "/" + shareManager.albumId + "/photos", params, HttpMethod.POST, photoCallback).executeAsync();
        } else {
            // An album with nothing left to upload counts as a successful share.
            finishService(true);
        }
    }

    void handleGraphError(com.facebook.FacebookRequestError error) {
        AppLogger.error("Facebook share failed: %s", error);
        Toast.makeText(context, "Facebook share failed. Please try again later.", Toast.LENGTH_LONG).show();
        // Switching to ERROR and running startPendingAction again ends the service through
        // finishService(false).
        pendingAction = PendingAction.PENDING_ACTION_ERROR;
        startPendingAction();
    }

    void showNotification(boolean finished) {
        // The channel is created on the first call and reused afterwards.
        if (notificationManager.getNotificationChannel(CHANNEL_ID) == null) {
            notificationManager.createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "Notifications", NotificationManager.IMPORTANCE_HIGH));
        }
        int uploaded = shareManager.getUploadedImagesCount();
        int total = shareManager.getTotalImagesCount();
        // The text reads e.g. "3 of 7 images uploaded"; the fixed NOTIFICATION_ID makes each call
        // replace the previous notification.
        Notification.Builder builder = new Notification.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(finished ? "Shared on Facebook" : "Sharing on Facebook...")
                .setContentText(uploaded + " of " + total + " images uploaded");
        if (finished) {
            builder.setAutoCancel(true);
        } else {
            // setPackage keeps the cancel broadcast inside this app.
            Intent cancel = new Intent(CANCEL_ACTION).setPackage(getPackageName());
            // setProgress(total, uploaded, false) draws 3 of 7 as a bar three-sevenths full;
            // ongoing keeps it from being swiped away during the upload.
            builder.setOngoing(true)
                    .setProgress(total, uploaded, false)
                    .addAction(R.drawable.ic_notification_cancel, "Cancel", PendingIntent.getBroadcast(context, 0, cancel,
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }

    void finishService(boolean success) {
        destroyed = true;
        if (success) {
            showNotification(true);
            Toast.makeText(context, "Shared on Facebook", Toast.LENGTH_LONG).show();
            // A prepared event wins; the raw property map is tracked only when no event was
            // passed.
            if (mixpanelEvent != null) {
                mixpanelEvent.track();
            } else if (mixpanelProps != null) {
                BaseApplication.getInstance().getMixpanelApi().trackMap("Facebook Share Completed", mixpanelProps);
            }
        } else {
            // On failure the progress notification is removed rather than replaced.
            notificationManager.cancel(NOTIFICATION_ID);
        }
        stopSelf();
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        // Pairs with registerReceiver in onCreate, so each created instance unregisters the
        // receiver it registered.
        unregisterReceiver(cancelReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is started, not bound, so no client interface is returned.
        return null;
    }
}
