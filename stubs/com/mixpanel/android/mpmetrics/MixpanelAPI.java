// Stand-in for Mixpanel's MixpanelAPI (com.mixpanel.android.mpmetrics.MixpanelAPI): events, super properties and
// people properties are kept in memory; nothing is sent.
package com.mixpanel.android.mpmetrics;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class MixpanelAPI {
    private static final Map<String, MixpanelAPI> instances = new HashMap<>();

    // Every event tracked, oldest first: {"event": name, "properties": super properties + its own + distinct_id}.
    public final List<JSONObject> events = new ArrayList<>();
    private final JSONObject superProperties = new JSONObject();
    private final People people = new People();
    private String distinctId = UUID.randomUUID().toString();

    public static synchronized MixpanelAPI getInstance(Context context, String token) {
        if (!instances.containsKey(token)) {
            instances.put(token, new MixpanelAPI());
        }
        return instances.get(token);
    }

    static void merge(JSONObject into, JSONObject from, boolean keepOld) {
        try {
            for (Iterator<String> keys = from.keys(); keys.hasNext(); ) {
                String key = keys.next();
                if (!keepOld || !into.has(key)) {
                    into.put(key, from.get(key));
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Only super properties, the given ones and distinct_id go in here, and nothing is queued for
     * sending; the real library also adds properties such as time and token.
     */
    public synchronized void track(String event, JSONObject properties) {
        JSONObject all = new JSONObject();
        merge(all, superProperties, false);
        if (properties != null) {
            merge(all, properties, false);
        }
        try {
            all.put("distinct_id", distinctId);
            events.add(new JSONObject().put("event", event).put("properties", all));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public void trackMap(String event, Map<String, Object> properties) {
        track(event, new JSONObject(properties));
    }

    public void track(String event) {
        track(event, (JSONObject) null);
    }

    /**
     * Does nothing here; the real flush sends queued events and People updates to Mixpanel's
     * servers.
     */
    public void flush() {
    }

    public synchronized void identify(String id) {
        distinctId = id;
    }

    public void alias(String alias, String original) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("alias", alias);
        properties.put("original", original);
        trackMap("$create_alias", properties);
    }

    public synchronized String getDistinctId() {
        return distinctId;
    }

    public synchronized JSONObject getSuperProperties() {
        JSONObject copy = new JSONObject();
        merge(copy, superProperties, false);
        return copy;
    }

    public synchronized void registerSuperProperties(JSONObject properties) {
        merge(superProperties, properties, false);
    }

    public void registerSuperPropertiesMap(Map<String, Object> properties) {
        registerSuperProperties(new JSONObject(properties));
    }

    public synchronized void registerSuperPropertiesOnceMap(Map<String, Object> properties) {
        merge(superProperties, new JSONObject(properties), true);
    }

    public People getPeople() {
        return people;
    }

    // Mixpanel's People: the user's profile properties.
    public static class People {
        public final JSONObject properties = new JSONObject();
        public String distinctId;
        public String pushRegistrationId;

        public synchronized void identify(String id) {
            distinctId = id;
        }

        public synchronized void set(String property, Object value) {
            try {
                properties.put(property, value);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }

        public synchronized void setMap(Map<String, Object> values) {
            merge(properties, new JSONObject(values), false);
        }

        /**
         * Adds locally, counting a missing value as 0; the real increment sends the change for
         * Mixpanel to apply to the stored profile.
         */
        public synchronized void increment(String property, double by) {
            set(property, (Object) (properties.optDouble(property, 0) + by));
        }

        public synchronized void setPushRegistrationId(String token) {
            pushRegistrationId = token;
        }
    }
}
