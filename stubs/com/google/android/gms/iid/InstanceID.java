// Stand-in for Play services' InstanceID (com.google.android.gms.iid.InstanceID): getToken hands out one token
// per sender and scope, "gcm-token-N" by a counter, the same one on later calls.
package com.google.android.gms.iid;

import android.content.Context;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class InstanceID {
    private static final InstanceID instance = new InstanceID();
    private final Map<String, String> tokens = new HashMap<>();

    public static InstanceID getInstance(Context context) {
        return instance;
    }

    /**
     * Returns at once and never throws here; Play services' getToken may throw IOException.
     */
    public synchronized String getToken(String senderId, String scope, Bundle options) {
        String key = senderId + " " + scope;
        if (!tokens.containsKey(key)) {
            tokens.put(key, "gcm-token-" + (tokens.size() + 1));
        }
        return tokens.get(key);
    }
}
