/*
 * The destinations a coupon can be shared to, passed from list and success-screen buttons into the
 * share handling.
 */
package com.soldebex.coupon;

public enum ShareTarget {
    FACEBOOK_WALL,
    FACEBOOK_PAGE,
    WHATSAPP,
    COMMON
}
