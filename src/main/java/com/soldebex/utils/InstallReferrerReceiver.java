/*
 * Handles the install-referrer broadcast. When no referrer source is stored yet, it records an
 * install timestamp. It then parses the "referrer" extra as &-separated key=value pairs and stores
 * utm_source, utm_medium and utm_campaign in the default shared preferences. Finally it tracks and
 * flushes an "App Installed" Mixpanel event. The stored source key is the only guard, so a
 * referrer without utm_source leaves it unset, and a later broadcast rewrites the timestamp and is
 * processed again.
 */
package com.soldebex.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.soldebex.app.BaseApplication;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import logging.core.AppLogger;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class InstallReferrerReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent referrerIntent) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        MixpanelAPI mixpanel = BaseApplication.getInstance().getMixpanelApi();
        // if the referrerSource is present in prefs, the referrerIntent is not useful.
        if (prefs.contains("INSTALL_REFERRER_SOURCE")) {
            AppLogger.info("SharedPreferences contains PrefsConstants.INSTALL_REFERRER_SOURCE already.");
            return;
        } else {
            // The timestamp is written before the intent and referrer checks, so it is recorded
            // even when the broadcast carries no usable referrer.
            saveInstallTimestamp(prefs);
        }
        // if referrerIntent is null, return
        if (referrerIntent == null) {
            return;
        }
        // Check if referrerIntent actually contains referrer
        // if not, return
        if (!hasReferrer(referrerIntent.getExtras())) {
            return;
        }
        String referrer = referrerIntent.getStringExtra("referrer");
        AppLogger.debug("Referrer %s", referrer);
        // Example: "utm_source=store&utm_medium=cpc&x" yields {utm_source: store, utm_medium:
        // cpc}. Tokens without an "=" value are dropped, and for "k=v=w" only v is kept.
        String referrerTokens[] = referrer.split("&");
        Map<String, String> referrerSplit = new HashMap<>();
        for (String token : referrerTokens) {
            String objects[] = token.split("=");
            if (objects.length > 1) {
                referrerSplit.put(objects[0], objects[1]);
            }
        }
        SharedPreferences.Editor prefsWriter = prefs.edit();
        // The three keys are cleared first so that a medium or campaign from an earlier broadcast
        // does not survive when the new referrer lacks it.
        prefsWriter.remove("INSTALL_REFERRER_SOURCE");
        prefsWriter.remove("INSTALL_REFERRER_MEDIUM");
        prefsWriter.remove("INSTALL_REFERRER_CAMPAIGN");
        if (referrerSplit.containsKey("utm_source")) {
            prefsWriter.putString("INSTALL_REFERRER_SOURCE", referrerSplit.get("utm_source"));
        }
        if (referrerSplit.containsKey("utm_medium")) {
            prefsWriter.putString("INSTALL_REFERRER_MEDIUM", referrerSplit.get("utm_medium"));
        }
        if (referrerSplit.containsKey("utm_campaign")) {
            prefsWriter.putString("INSTALL_REFERRER_CAMPAIGN", referrerSplit.get("utm_campaign"));
        }
        // Done with the referrerSplit vars
        prefsWriter.apply();
        mixpanel.track("App Installed");
        // flush sends the queued event now instead of waiting for Mixpanel's periodic upload.
        mixpanel.flush();
    }

    private void saveInstallTimestamp(SharedPreferences prefs) {
        Date date = new Date();
        prefs.edit().putLong("APP_INSTALLED_TIMESTAMP", date.getTime()).apply();
    }

    /**
     * Requiring an "=" ensures the referrer can contain at least one key=value pair. Without one,
     * onReceive stops before parsing.
     */
    private boolean hasReferrer(Bundle extras) {
        return extras != null && extras.getString("referrer") != null && extras.getString("referrer").contains("=");
    }
}
