/*
 * Simple titled entry with a description, a label and a raw creation-date string that is formatted
 * when asked for.
 */
package com.soldebex.model;

import com.soldebex.utils.AppHelper;

public class ItemInfo {
    public String title = "";
    public String description = "";
    public String label = "";
    public String createdDate = "";

    public ItemInfo(String title, String description, String createdDate) {
        this.title = title;
        this.description = description;
        this.createdDate = createdDate;
    }

    /**
     * The date is formatted again on every call; nothing is cached.
     */
    public String getFormattedDate() {
        return AppHelper.formatTime(createdDate);
    }
}
