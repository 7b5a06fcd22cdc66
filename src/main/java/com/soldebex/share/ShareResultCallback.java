/*
 * Handles the result of fetching pages. SUCCESS stores the pages in the pages manager, FAILURE
 * sets the error state, and any other status finishes the activity. The first two cases then rerun
 * page share setup.
 */
package com.soldebex.share;

class ShareResultCallback implements FetchPagesCallback {

    final FbShareActivity activity;

    ShareResultCallback(FbShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPagesLoaded(FetchPagesResult result) {
        if (result.status == FetchStatus.SUCCESS) {
            activity.fbPagesManager.setPages(result.pages);
        } else {
            if (result.status != FetchStatus.FAILURE) {
                activity.finish();
                return;
            }
            activity.pendingAction = ActivityPendingAction.PENDING_ACTION_ERROR;
        }
        activity.setupPageShare();
    }
}
