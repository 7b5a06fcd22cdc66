/*
 * Sets up process-wide services when the Android application starts and hands them to other code
 * through a static instance: tracking callbacks, shared preferences, the Facebook SDK, the upload
 * service namespace, the default font and one shared Gson. Subclasses supply the Mixpanel
 * instance, the Volley request queue and tracking setup. The property helpers here read and write
 * Mixpanel super properties through that instance.
 */
package com.soldebex.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.android.volley.RequestQueue;
import com.facebook.FacebookSdk;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.soldebex.R;
import com.soldebex.main.AppTracking;
import com.soldebex.model.TypeAdapterFactoryBase;
import com.soldebex.utils.AppHelper;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import logging.core.AppLogger;

import net.gotev.uploadservice.UploadService;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public abstract class BaseApplication extends Application {

    public static boolean isFirstVisit;
    private static BaseApplication instance;
    protected SharedPreferences preferences;
    private Gson gson;

    /**
     * Returns null until onCreate has run and stored this object.
     */
    public static synchronized BaseApplication getInstance() {
        return BaseApplication.instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        registerActivityLifecycleCallbacks(AppTracking.lifecycleCallbacks);
        registerComponentCallbacks(AppTracking.componentCallbacks);

        BaseApplication.instance = this;

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        isFirstVisit = AppHelper.isFirstVisit(this.preferences);

        FacebookSdk.sdkInitialize(getApplicationContext());

        UploadService.NAMESPACE = "com.soldebex";

        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/DINNextLTPro-Regular.otf")
                .setFontAttrId(R.attr.fontPath)
                .build()
        );

        // Field names map to lower-case underscore JSON keys, so a field productCount reads the
        // key product_count, and Date fields go through DateDeserializer.
        this.gson = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .registerTypeAdapterFactory(TypeAdapterFactoryBase.create())
                .registerTypeAdapter(Date.class, new DateDeserializer(this))
                .create();

        migratePreferences();
    }

    /**
     * Resets the registration flag for installs whose stored migration code is missing (-1) or
     * below 72, then always stores 83. A stored 70 clears the flag and becomes 83, while a stored
     * 83 leaves the flag alone.
     */
    void migratePreferences() {
        int migrateVersionCode = preferences.getInt("MIGRATE_VERSION_CODE", -1);

        // Installs migrating from before version code 72 must register for GCM again.
        if (migrateVersionCode == -1 || migrateVersionCode < 72) {
            preferences.edit().putBoolean("IS_GCM_REGISTERED", false).apply();
        }

        preferences.edit().putInt("MIGRATE_VERSION_CODE", 83).apply();
    }

    public abstract MixpanelAPI getMixpanelApi();

    public Gson getGson() {
        return gson;
    }

    protected abstract void initTracking();

    /**
     * Adds increment to a numeric super property and counts a missing one as 0, so with increment
     * 1.0 an absent property becomes 1.0 and a stored 2.0 becomes 3.0. If reading or writing the
     * JSON fails, the error is logged and the properties are registered again as they are.
     */
    public void incrementPeopleProperty(String property, double increment) {
        JSONObject props = getMixpanelApi().getSuperProperties();
        double propValue = 0.0;
        try {
            if (props.has(property)) {
                propValue = props.getDouble(property);
            }

            propValue += increment;

            props.put(property, propValue);
        } catch (JSONException e) {
            AppLogger.error(e, e.getMessage());
        }
        getMixpanelApi().registerSuperProperties(props);
    }

    public void registerSuperProperty(String name, Object value) {
        Map<String, Object> params = new HashMap<>();
        params.put(name, value);
        getMixpanelApi().registerSuperPropertiesMap(params);
    }

    /**
     * Counts the click both as a super property and on the people profile, then returns a map that
     * holds only the screen name.
     */
    public Map<String, Object> buildNotificationProperties(String screenName) {
        Map<String, Object> properties = new HashMap<>();

        incrementPeopleProperty("Total Notifications Clicked", 1.0);
        getMixpanelApi().getPeople().increment("Total Notifications Clicked", 1.0);

        properties.put("Notification Open Screen", screenName);
        return properties;
    }

    public abstract RequestQueue getRequestQueue();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }
}
