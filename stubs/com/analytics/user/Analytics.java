// Stand-in for the user-analytics library's Analytics (com.analytics.user.Analytics): keeps the user set last.
package com.analytics.user;

public class Analytics {
    public static String userId;
    public static String userEmail;
    public static String userName;

    public static void setUserId(String id) {
        userId = id;
    }

    public static void setUserEmail(String email) {
        userEmail = email;
    }

    public static void setUserName(String name) {
        userName = name;
    }
}
