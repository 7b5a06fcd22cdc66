/*
 * Listens for the share-cancel broadcast and stops the share service through finishService(false).
 * Every broadcast is logged, but other actions change nothing.
 */
package com.soldebex.share;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import logging.core.AppLogger;

class ShareCancelReceiver extends BroadcastReceiver {

    final FbShareService service;

    ShareCancelReceiver(FbShareService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AppLogger.info("fbbroadcastreciever");
        // The action string must match the one the cancel intent is sent with.
        if (intent.getAction().equals("com.soldebex.FACEBOOK_SHARE_CANCEL")) {
            service.finishService(false);
        }
    }
}
