/*
 * Re-exports the four Facebook share photo layout resource ids from R as int constants of a final
 * class.
 */
package com.soldebex;

public final class LayoutIds {
    public static final int facebook_share_photo_1 = R.layout.facebook_share_photo_1;
    public static final int facebook_share_photo_2 = R.layout.facebook_share_photo_2;
    public static final int facebook_share_photo_3 = R.layout.facebook_share_photo_3;
    public static final int facebook_share_photo_4 = R.layout.facebook_share_photo_4;
}
