/*
 * Runnable that empties the service's static pendingOtherBundles queue through drainBundles and
 * handles each drained bundle in order: one with a screen key becomes a notification, one without
 * is handed to cacheTrendingTags. Afterwards it quits the HandlerThread it was given.
 */
package com.soldebex.gcmutils;

import android.os.Bundle;
import android.os.HandlerThread;

import java.util.ArrayList;

import logging.core.AppLogger;

class OtherBundlesTask implements Runnable {
    final MyGcmListenerService service;
    private final HandlerThread handlerThread;

    public OtherBundlesTask(MyGcmListenerService service, HandlerThread handlerThread) {
        this.service = service;
        this.handlerThread = handlerThread;
    }

    @Override
    public void run() {
        AppLogger.debug("Number of otherBundles %d", MyGcmListenerService.pendingOtherBundles.size());
        // Show a notification for bundles with a screen, otherwise cache the bundle
        if (!MyGcmListenerService.pendingOtherBundles.isEmpty()) {
            ArrayList<Bundle> otherBundles = service.drainBundles(MyGcmListenerService.pendingOtherBundles);
            for (int i = 0; i < otherBundles.size(); i++) {
                Bundle otherBundle = otherBundles.get(i);
                if (otherBundle.containsKey("screen")) {
                    // Avoid showing duplicate notifications
                    boolean isDuplicate = false;
                    // Check if an earlier bundle has the same title
                    for (int j = 0; j < i; j++) {
                        Bundle previousBundle = otherBundles.get(j);
                        if (otherBundle.containsKey("title") && previousBundle.containsKey("title")) {
                            if (previousBundle.getString("title").equals(otherBundle.getString("title"))) {
                                isDuplicate = true;
                                break;
                            }
                        }
                    }
                    if (!isDuplicate) {
                        service.showNotification(otherBundle);
                    }
                } else {
                    service.cacheTrendingTags(otherBundle);
                }
            }
        }
        // The thread is quit on both paths, including when nothing was pending.
        handlerThread.quit();
    }
}
