/*
 * Records app-open analytics through the application's Mixpanel client. trackAppOpen identifies
 * the stored user, records first-visit and last-open dates, raises an open counter, sends an "App
 * Open" event and flushes. incrementCounter and trackProperty write values as super properties,
 * which Mixpanel attaches to every later event, while the matching People calls store the same
 * values on the user profile. The static fields hold session flags and one shared instance of each
 * Application callback type.
 */
package com.soldebex.main;

import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.soldebex.app.BaseApplication;
import com.soldebex.utils.AppHelper;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

/**
 * Custom mixpanel trackers used in the app.
 */

public class AppTracking {

    static boolean sessionStarted, firstOpenTracked;
    static long sessionStartMillis;

    public static Application.ActivityLifecycleCallbacks lifecycleCallbacks = new AppLifecycleCallbacks();
    public static ComponentCallbacks2 componentCallbacks = new AppComponentCallbacks();

    static void trackAppOpen() {

        timber.log.Timber.d("tracking APP_OPEN");

        MixpanelAPI mixpanelAPI = BaseApplication.getInstance().getMixpanelApi();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(BaseApplication.getInstance().getApplicationContext());
        String utcDate = AppHelper.utcTimestamp();
        String userId = prefs.getString("USER_ID", "");
        // USER_ID defaults to an empty string, and in that case identification is skipped, so the
        // events go out without a stored user id.
        if (!userId.equals("")) {
            mixpanelAPI.identify(userId);
            mixpanelAPI.getPeople().identify(userId);
            mixpanelAPI.getPeople().set("$distinct_id", userId);
        }

        Map<String, Object> firstVisit = new HashMap<>();

        // registerSuperPropertiesOnceMap keeps an existing "First Visit" value, so the super
        // property keeps its first date even if this branch runs again, while the People set
        // overwrites it.
        if (BaseApplication.isFirstVisit) {
            firstVisit.put("First Visit", utcDate);
            mixpanelAPI.registerSuperPropertiesOnceMap(firstVisit);
            mixpanelAPI.getPeople().set("First Visit", utcDate);
        }

        trackProperty(mixpanelAPI, "Last Open", utcDate);
        mixpanelAPI.getPeople().set("Last Open", utcDate);

        // The open count is kept twice: as a super property through incrementCounter and on the
        // People profile.
        incrementCounter(mixpanelAPI, "No. of App opens", 1.0);
        mixpanelAPI.getPeople().increment("No. of App opens", 1.0);

        mixpanelAPI.track("App Open");
        // Sends the queued events now rather than waiting for Mixpanel's next batch.
        mixpanelAPI.flush();
    }

    /**
     * Reads all current super properties, adds count to the named value and registers the whole
     * object again. A missing value counts as 0.0, so calls with 1.0 store 1.0, then 2.0. A value
     * that is not numeric makes getDouble throw; the error is logged and the unchanged properties
     * are registered again.
     */
    public static void incrementCounter(MixpanelAPI mixpanelAPI, String propertyName, double count) {
        JSONObject snackObject = mixpanelAPI.getSuperProperties();
        try {
            double currentValue = snackObject.has(propertyName) ? snackObject.getDouble(propertyName) : 0.0;
            snackObject.put(propertyName, currentValue + count);
        } catch (JSONException e) {
            timber.log.Timber.e(e, e.getMessage());
        }
        mixpanelAPI.registerSuperProperties(snackObject);
    }

    /**
     * Registers a single key/value pair as a super property, replacing any earlier value under
     * that key.
     */
    public static void trackProperty(MixpanelAPI mixpanelAPI, String propertyName, Object value) {
        Map<String, Object> snackMap = new HashMap<>();
        snackMap.put(propertyName, value);
        mixpanelAPI.registerSuperPropertiesMap(snackMap);
    }
}
