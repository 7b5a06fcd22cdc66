// Stand-in for Play services' GcmPubSub (com.google.android.gms.gcm.GcmPubSub): subscriptions are kept in
// memory as "token topic".
package com.google.android.gms.gcm;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class GcmPubSub {
    public static final List<String> subscriptions = new ArrayList<>();
    private static final GcmPubSub instance = new GcmPubSub();

    public static GcmPubSub getInstance(Context context) {
        return instance;
    }

    /**
     * Never throws here; Play services' subscribe may throw IOException.
     */
    public void subscribe(String token, String topic, Bundle extras) {
        subscriptions.add(token + " " + topic);
    }
}
