// Stand-in for Mixpanel's MixpanelAPI (com.mixpanel.android.mpmetrics.MixpanelAPI, also named
// com.mixpanel.android.mpmetrics.ag): events, super properties and people properties are kept in memory; nothing
// is sent. Obfuscated members as called: a() flush, b(String) / a(String, Map|JSONObject) track, a(String) identify,
// a(String, String) alias, c() getDistinctId, b() getSuperProperties, a(JSONObject) / a(Map) registerSuperProperties,
// b(Map) registerSuperPropertiesOnce, d() getPeople.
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

    public synchronized void a(String event, JSONObject properties) {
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

    public void a(String event, Map<String, Object> properties) {
        a(event, new JSONObject(properties));
    }

    public void b(String event) {
        a(event, (JSONObject) null);
    }

    public void trackEvent(String event) {
        b(event);
    }

    public void trackMap(String event, Map<String, Object> properties) {
        a(event, properties);
    }

    public void track(String event, Map<String, Object> properties) {
        a(event, properties);
    }

    public void a() {
    }

    public void flush() {
    }

    public synchronized void a(String id) {
        distinctId = id;
    }

    public void a(String alias, String original) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("alias", alias);
        properties.put("original", original);
        a("$create_alias", properties);
    }

    public synchronized String c() {
        return distinctId;
    }

    public synchronized JSONObject b() {
        JSONObject copy = new JSONObject();
        merge(copy, superProperties, false);
        return copy;
    }

    public synchronized void a(JSONObject properties) {
        merge(superProperties, properties, false);
    }

    public void a(Map<String, Object> properties) {
        a(new JSONObject(properties));
    }

    public void registerSuperProperties(Map<String, Object> properties) {
        a(properties);
    }

    public synchronized void b(Map<String, Object> properties) {
        merge(superProperties, new JSONObject(properties), true);
    }

    public People d() {
        return people;
    }

    public People people() {
        return people;
    }

    // Mixpanel's People: a(String) identify, a(String, Object) / a(Map) set, a(String, double) increment,
    // b(String) setPushRegistrationId.
    public static class People {
        public final JSONObject properties = new JSONObject();
        public String distinctId;
        public String pushRegistrationId;

        public synchronized void a(String id) {
            distinctId = id;
        }

        public synchronized void a(String property, Object value) {
            try {
                properties.put(property, value);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }

        public synchronized void a(Map<String, Object> values) {
            merge(properties, new JSONObject(values), false);
        }

        public void set(Map<String, Object> values) {
            a(values);
        }

        public synchronized void a(String property, double by) {
            a(property, (Object) (properties.optDouble(property, 0) + by));
        }

        public void increment(String property, double by) {
            a(property, by);
        }

        public synchronized void b(String token) {
            pushRegistrationId = token;
        }
    }
}
