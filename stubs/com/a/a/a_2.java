// Stand-in for Crashlytics (named only obfuscated, com.a.a.a_2; the real class is com.crashlytics.android.Crashlytics):
// a(String) setUserIdentifier, a(String,String) setString, a(Throwable) logException, a(int,String,String) log.
// Everything is kept in memory in `recorded`.
package com.a.a;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
    public static final List<String> recorded = new ArrayList<>();

    public static void a(String userId) {
        recorded.add("user " + userId);
    }

    public static void a(String key, String value) {
        recorded.add(key + "=" + value);
    }

    public static void a(Throwable throwable) {
        recorded.add("exception " + throwable);
    }

    public static void a(int priority, String tag, String message) {
        recorded.add(priority + " " + tag + ": " + message);
    }
}
