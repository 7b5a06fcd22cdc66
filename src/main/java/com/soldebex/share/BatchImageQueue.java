/*
 * Keeps the batch images in insertion order: new entries start unsaved with no local file, the
 * first unsaved entry is handed out for download, and recording a file marks that entry saved so
 * the next one comes up; null means every entry is saved.
 */
package com.soldebex.share;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;
import logging.core.AppLogger;

class BatchImageQueue {

    List<BatchImageItem> items;
    final ManageWaBatchShareActivity activity;

    BatchImageQueue(ManageWaBatchShareActivity activity) {
        this.activity = activity;
        this.items = new ArrayList<>();
    }

    public void addImage(String productName ,String image) {
        items.add(new BatchImageItem(this,productName, false, image, null));
    }

    public BatchImageItem nextPending() {
        for (int i = 0; i < items.size(); i++) {
            if (!items.get(i).saved) {
                return items.get(i);
            }
        }
        return null;
    }

    public void updateLocalUri(BatchImageItem item, Uri localUri) {
        boolean found = false;
        for (int i = 0; i < items.size(); i++) {
            // Matched by identity, not equality; an item that is not in this list only logs a
            // warning and stays unchanged.
            if (item == items.get(i)) {
                item.localUri = localUri;
                item.saved = true;
                found = true;
                break;
            }
        }
        if (!found) {
            AppLogger.warn("Unknown imageWrapper in updateLocalUri");
        }
    }
}
