// The user's Facebook wall (profile name and picture) as FbShareActivity caches it with Gson;
// timestamp (seconds) is when it was made, for the cache's expiry.
package com.soldebex.fbutils;

public class FbWallItem {
    String name;
    String pictureUrl;
    /**
     * In seconds since the epoch, not milliseconds, and set once when the item is built, so
     * compare it only with other second values.
     */
    long timestamp = System.currentTimeMillis() / 1000;

    public FbWallItem(String name, String pictureUrl) {
        this.name = name;
        this.pictureUrl = pictureUrl;
    }

    public String getName() {
        return name;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
