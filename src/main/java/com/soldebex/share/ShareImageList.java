/*
 * Ordered list of share images worked through one at a time. addImage appends an unmarked entry,
 * nextPending returns the first one not yet marked uploaded, and updateLocalUri records its Uri
 * and marks it. Repeated rounds therefore step through the images in insertion order.
 */
package com.soldebex.share;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import logging.core.AppLogger;

class ShareImageList {

    final ManageWaShareActivity activity;

    List<ShareImage> images;

    ShareImageList(ManageWaShareActivity activity) {
        this.activity = activity;
        images = new ArrayList<>();
    }

    public void addImage(String imageName, String url) {
        images.add(new ShareImage(this, imageName, false, url, null));
    }

    /**
     * Returns null when the list is empty or every image is already marked uploaded.
     */
    public ShareImage nextPending() {
        ShareImage next = null;
        for(int i = 0; i < images.size(); i++) {
            if (!images.get(i).uploaded) {
                next = images.get(i);
                break;
            }
        }
        return next;
    }

    public void updateLocalUri(ShareImage imageWrapper, Uri localUri) {
        boolean set = false;
        for(int i = 0; i < images.size(); i++) {
            // Matching is by identity, so only an object held in this list is updated, and an
            // unknown one is just logged.
            if (imageWrapper == images.get(i)) {
                imageWrapper.localUri = localUri;
                imageWrapper.uploaded = true;
                set = true;
                break;
            }
        }
        if (!set) AppLogger.warning("Unknown imageWrapper in updateLocalUri");
    }
}
