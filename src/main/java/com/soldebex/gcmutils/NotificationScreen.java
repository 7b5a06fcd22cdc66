/*
 * Maps the screen strings sent in notification payloads to the screens the app can open; toString
 * gives back that same string.
 */
package com.soldebex.gcmutils;

public enum NotificationScreen {
    DASHBOARD("dashboard"),
    REFERRAL("app_referral"),
    INVENT_UPLOAD("inventory_upload"),
    INVENT_SHARE("inventory_share"),
    UPDATE("update"),
    ORDER("new_order"),
    COUPON("new_coupon"),
    PAN("pan_upload"),
    APP_UPDATE("app_update"),
    FB_GROUPS("fb_groups"),
    FAQ("faq"),
    BUBBLE("bubble"),
    EXHIBITION("exhibition_banner"),
    SUPPLY("supply"),
    SUPPLY_CATALOG("supply_catalog"),
    FB_SHOP_URL_CTA("fb_shop_url_cta"),
    PRODUCTS_ANALYTICS("products_analytics"),
    OPEN("app_open");

    final String value;
    NotificationScreen(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }

    /**
     * Linear scan over all values; returns null for an unknown string or for null, since
     * equals(null) is false, e.g. "faq" gives FAQ but "FAQ" gives null.
     */
    public static NotificationScreen fromValue(final String value) {
        for (NotificationScreen screen : NotificationScreen.values()) {
            if (screen.value.equals(value)) {
                return screen;
            }
        }
        return null;
    }
}
