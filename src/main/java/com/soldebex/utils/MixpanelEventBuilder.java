/*
 * Collects an analytics event name and property maps through chained calls; build turns them into
 * a MixpanelEvent, and track builds and sends it in one step. setProps can only replace the
 * property map while it is still empty, so it must come before any prop call, and it copies the
 * given map. Each numberProp value goes into both the numeric and the super numeric property maps.
 * build refuses to run without an event name.
 */
package com.soldebex.utils;

import java.util.HashMap;

public class MixpanelEventBuilder {

    private String eventName;

    private HashMap<String, Object> props = new HashMap<>();
    private HashMap<String, Object> superProps = new HashMap<>();
    private HashMap<String, Object> groupProps = new HashMap<>();
    private HashMap<String, Number> numberProps = new HashMap<>();
    private HashMap<String, Number> superNumberProps = new HashMap<>();

    public MixpanelEventBuilder() {
    }

    public MixpanelEventBuilder setProps(HashMap<String, Object> props) {
        if (!this.props.isEmpty()) {
            throw new IllegalStateException("props already contains entries.");
        }

        this.props = new HashMap<>(props);
        return this;
    }

    public MixpanelEventBuilder prop(String key, Object val){
        this.props.put(key, val);
        return this;
    }

    public MixpanelEventBuilder numberProp(String key, double val){
        this.numberProps.put(key, val);
        this.superNumberProps.put(key,val);
        return this;
    }

    public MixpanelEventBuilder setEventName(String eventName) {
        this.eventName = eventName;
        return this;
    }

    public MixpanelEvent build() {

        if (this.eventName == null) {
            throw new IllegalArgumentException("eventName null.");
        }

        return new MixpanelEvent(eventName,
                props, superProps, groupProps,
                numberProps, superNumberProps);
    }

    public void track() {
        this.build().track();
    }
}
