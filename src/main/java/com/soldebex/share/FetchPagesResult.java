/*
 * Outcome of a page fetch: a status, the accumulated page list, and the task that produced it.
 */
package com.soldebex.share;

import com.soldebex.fbutils.FbPageItem;

import java.util.ArrayList;

class FetchPagesResult {
    /** current status */
    FetchStatus status;

    ArrayList<FbPageItem> pages;

    final FetchPagesTask task;

    FetchPagesResult(FetchPagesTask task, FetchStatus fetchStatus, ArrayList fbPageList) {
        this.task = task;
        status = fetchStatus;
        pages = fbPageList;
    }
}
