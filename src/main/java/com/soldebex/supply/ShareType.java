/*
 * Share destinations; fromIndex maps an ordinal back to its constant and throws for an
 * out-of-range index.
 */
package com.soldebex.supply;

public enum ShareType {
    SHARE_TYPE_COPY_LINK,
    SHARE_TYPE_FACEBOOK_WALL,
    SHARE_TYPE_FACEBOOK_PAGE,
    SHARE_TYPE_WHATSAPP,
    SHARE_TYPE_COMMON;

    public static ShareType fromIndex(int index) {
        return ShareType.values()[index];
    }
}
