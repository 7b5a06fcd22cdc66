// Stand-in for Crashlytics (com.crashlytics.android.Crashlytics): user id, keys, exceptions and log lines are kept in
// memory in `recorded`.
package com.crashlytics.android;

import java.util.ArrayList;
import java.util.List;

public class Crashlytics {
    public static final List<String> recorded = new ArrayList<>();

    public static void setUserIdentifier(String userId) {
        recorded.add("user " + userId);
    }

    public static void setString(String key, String value) {
        recorded.add(key + "=" + value);
    }

    public static void logException(Throwable throwable) {
        recorded.add("exception " + throwable);
    }

    /**
     * Unlike Crashlytics, the line is not also written to logcat.
     */
    public static void log(int priority, String tag, String message) {
        recorded.add(priority + " " + tag + ": " + message);
    }
}
