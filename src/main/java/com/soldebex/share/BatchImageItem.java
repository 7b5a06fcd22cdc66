/*
 * One queued image for a batch share, holding its product name, remote URL, local file URI once
 * saved, a saved flag and the queue it belongs to.
 */
package com.soldebex.share;

import android.net.Uri;

class BatchImageItem {

    public String productName;
    public Uri localUri;
    public boolean saved;
    public String imageUrl;

    final BatchImageQueue queue;

    public BatchImageItem(BatchImageQueue imageListener, String productName,  boolean saved, String imageUrl, Uri localUri) {
        this.saved = false;
        this.imageUrl = "";
        this.productName = productName;
        this.queue = imageListener;
        this.saved = saved;
        this.imageUrl = imageUrl;
        this.localUri = localUri;
    }
}
