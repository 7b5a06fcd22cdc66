/*
 * The three share channels: Facebook wall, Facebook page and WhatsApp.
 */
package com.soldebex.seller.inventory;

public enum ShareType3 {
    SHARE_TYPE_FACEBOOK_WALL,
    SHARE_TYPE_FACEBOOK_PAGE,
    SHARE_TYPE_WHATSAPP
}
