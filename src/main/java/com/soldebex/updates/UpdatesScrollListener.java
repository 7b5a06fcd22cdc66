/*
 * Requests the next page from mLastSeen while scrolling down when no load is showing, fewer than
 * maxUpdatesCount updates are loaded, and the last visible position is at least size minus four
 * (16 when 20 are loaded).
 */
package com.soldebex.updates;

import android.support.v7.widget.RecyclerView;

class UpdatesScrollListener extends RecyclerView.OnScrollListener {
    final UpdatesActivity activity;

    UpdatesScrollListener(UpdatesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (dy >= 0 && !activity.updatesAdapter.isProgressShown() && activity.updates.size() < activity.maxUpdatesCount
                && activity.layoutManager.findLastVisibleItemPosition() >= activity.updates.size() - 4) {
            activity.fetchAndUpdateProducts(activity.mLastSeen);
        }
    }
}
