/*
 * Two notification sources, each paired with a string held in key.
 */
package com.soldebex.gcmutils;

enum NotificationOrigin {
    APP_OPEN("login"), UPDATE("unread_updates");
    String key;

    NotificationOrigin(String key) {
        this.key = key;
    }
}
