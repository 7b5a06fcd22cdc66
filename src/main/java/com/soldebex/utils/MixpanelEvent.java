/*
 * Describes a Mixpanel event: event properties, super properties to register, people properties to
 * set, and numeric increments for super and people properties. Instances come from
 * MixpanelEventBuilder and are sent by track(). track applies the increments, registers the super
 * properties and sets the people properties before tracking the event, so the updated super
 * properties go out with this event. It is Parcelable so it can be passed in intents or bundles.
 * The Mixpanel handle is not parceled and is fetched again on each track call.
 */
package com.soldebex.utils;

import android.os.Parcel;
import android.os.Parcelable;

import com.soldebex.app.BaseApplication;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import logging.core.AppLogger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MixpanelEvent implements Parcelable {
    private String eventName;
    private HashMap<String, Object> props;
    private HashMap<String, Object> superProps;
    private HashMap<String, Object> pplProps;
    private HashMap<String, Number> incrementSuperProps;
    private HashMap<String, Number> incrementPplProps;

    private MixpanelAPI mixpanel;

    /**
     * All five maps must be non-null, because track calls isEmpty on each of them.
     */
    MixpanelEvent(String eventName, HashMap<String, Object> props,
                  HashMap<String, Object> superProps, HashMap<String, Object> pplProps,
                  HashMap<String, Number> incrementSuperProps, HashMap<String, Number> incrementPplProps) {
        this.props = props;
        this.superProps = superProps;
        this.pplProps = pplProps;
        this.incrementSuperProps = incrementSuperProps;
        this.incrementPplProps = incrementPplProps;
        this.eventName = eventName;
    }

    /**
     * Must read in the same order writeToParcel writes: the five maps, then the event name.
     */
    protected MixpanelEvent(Parcel in) {
        this.props = in.readHashMap(Object.class.getClass().getClassLoader());
        this.superProps = in.readHashMap(Object.class.getClassLoader());
        this.pplProps = in.readHashMap(Object.class.getClassLoader());
        this.incrementSuperProps = in.readHashMap(Object.class.getClassLoader());
        this.incrementPplProps = in.readHashMap(Object.class.getClassLoader());
        this.eventName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel in, int flags) {
        in.writeMap(this.props);
        in.writeMap(this.superProps);
        in.writeMap(this.pplProps);
        in.writeMap(this.incrementSuperProps);
        in.writeMap(this.incrementPplProps);
        in.writeString(this.eventName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<MixpanelEvent> CREATOR = new MixpanelEventCreator();

    /**
     * Each step runs only when its map is non-empty. With no event properties, the name-only track
     * call is used.
     */
    public void track() {
        mixpanel = BaseApplication.getInstance().getMixpanelApi();
        if (!incrementSuperProps.isEmpty()) {
            applyIncrementSuperProps();
        }
        if (!incrementPplProps.isEmpty()) {
            applyIncrementPplProps();
        }
        if (!superProps.isEmpty()) {
            mixpanel.registerSuperPropertiesMap(this.superProps);
        }
        if (!pplProps.isEmpty()) {
            mixpanel.getPeople().setMap(this.pplProps);
        }
        if (props.isEmpty()) {
            mixpanel.track(this.eventName);
        } else {
            mixpanel.trackMap(this.eventName, props);
        }

        AppLogger.debug(toString());

    }

    /**
     * Reads the current super properties and adds each increment to the stored numeric value,
     * treating a missing key as 0. It then registers the whole object again. Example: a stored 2
     * plus an increment of 1.0 gives 3.0, stored as a double. A non-numeric stored value makes
     * getDouble throw; that key is logged and skipped, and the others continue.
     */
    private void applyIncrementSuperProps() {
        JSONObject superPropJsonObj = mixpanel.getSuperProperties();
        Iterator<Map.Entry<String, Number>> incrSuperPropsIter = this.incrementSuperProps.entrySet().iterator();
        while (incrSuperPropsIter.hasNext()) {
            Map.Entry<String, Number> pairs = incrSuperPropsIter.next();
            try {
                double value = (superPropJsonObj.has(pairs.getKey()))
                        ? superPropJsonObj.getDouble(pairs.getKey()) : 0;
                value += pairs.getValue().doubleValue();
                superPropJsonObj.put(pairs.getKey(), value);
            } catch (JSONException e) {
                AppLogger.error(e, e.getMessage());
            }
        }
        mixpanel.registerSuperProperties(superPropJsonObj);
    }

    /**
     * People-property increments go straight to Mixpanel's increment, one call per key, with each
     * value converted to double.
     */
    private void applyIncrementPplProps() {
        Iterator<Map.Entry<String, Number>> incrPplPropsIter = incrementPplProps.entrySet().iterator();
        while (incrPplPropsIter.hasNext()) {
            Map.Entry<String, Number> pairs = incrPplPropsIter.next();
            mixpanel.getPeople().increment(pairs.getKey(), pairs.getValue().doubleValue());
        }
    }

    @Override
    public String toString() {
        return "MixpanelEvent{" +
                "eventName='" + eventName + '\'' +
                ",\nprops=" + props +
                ",\nsuperProps=" + superProps +
                ",\npplProps=" + pplProps +
                ",\nincrementSuperProps=" + incrementSuperProps +
                ",\nincrementPplProps=" + incrementPplProps +
                '}';
    }

    // Handy shortcut methods :)

    public static void trackNotificationClicked(String screen) {
        // Builds and sends a "Notification Clicked" event with the opening screen and a count of
        // 1.0 set through the builder.
        new MixpanelEventBuilder()
                .numberProp("Total Notifications Clicked", 1.0)
                .prop("Notification Open Screen", screen)
                .setEventName("Notification Clicked")
                .track();
    }

    /**
     * Sends an event with only its name set on the builder.
     */
    public static void trackSimpleEvent(String event) {
        new MixpanelEventBuilder()
                .setEventName(event)
                .track();

    }
}
