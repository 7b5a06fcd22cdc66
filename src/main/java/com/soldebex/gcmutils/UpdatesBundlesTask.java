/*
 * Runnable that drains the service's static pendingUpdateBundles queue, shows what it drained, and
 * then quits the HandlerThread it was given.
 */
package com.soldebex.gcmutils;

import android.os.Bundle;
import android.os.HandlerThread;

import java.util.ArrayList;

import logging.core.AppLogger;

class UpdatesBundlesTask implements Runnable {
    final MyGcmListenerService service;
    private final HandlerThread handlerThread;

    public UpdatesBundlesTask(MyGcmListenerService service, HandlerThread handlerThread) {
        this.service = service;
        this.handlerThread = handlerThread;
    }

    @Override
    public void run() {
        AppLogger.debug("Number of updatesBundles %d", MyGcmListenerService.pendingUpdateBundles.size());
        if (!MyGcmListenerService.pendingUpdateBundles.isEmpty()) {
            ArrayList<Bundle> updatesBundles = service.drainBundles(MyGcmListenerService.pendingUpdateBundles);
            // Zero or one drained update is shown as an ordinary notification; two or more, say
            // three, collapse into one showMissedUpdatesSummary call instead of three
            // notifications.
            if (updatesBundles.size() <= 1) {
                for(Bundle updateBundle: updatesBundles) {
                    service.showNotification(updateBundle);
                }
            } else {
                service.showMissedUpdatesSummary(updatesBundles);
            }
        }
        handlerThread.quit();
    }
}
