package com.soldebex.share;

class ShareResultCallback implements PagesFetchListener {

    final FbShareActivity activity;

    ShareResultCallback(FbShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPagesFetched(PagesFetchResult result) {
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
