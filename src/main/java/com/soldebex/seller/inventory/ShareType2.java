/*
 * Names two share kinds, copy link and common.
 */
package com.soldebex.seller.inventory;

public enum ShareType2 {
    SHARE_TYPE_COPY_LINK, SHARE_TYPE_COMMON
}
