/*
 * Requests the next page of products when the grid's scroll state changes near the end of the
 * loaded list, while selectionCount is still above the number loaded.
 */
package com.soldebex.seller;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

class InfiniteScrollListener extends RecyclerView.OnScrollListener {
    final MultiProductSelectionActivity activity;
    final GridLayoutManager layoutManager;

    InfiniteScrollListener(MultiProductSelectionActivity activity,
                           GridLayoutManager layoutManager) {
        this.activity = activity;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrollStateChanged(RecyclerView _view, int newState) {
        super.onScrollStateChanged(_view, newState);
        // Example: with 40 products loaded and selectionCount 100, a fetch starts once the last
        // visible position is 36 or more; the loaded size is sent as the offset.
        if (activity.selectionCount > activity.products.size() &&
                activity.products.size() - 4 <= layoutManager.findLastVisibleItemPosition()) {
            // Skips the fetch while the progress wheel spins or the adapter shows its progress
            // row, so one page is requested at a time.
            if (!activity.progressWheel.isSpinning() && !activity.productAdapter.isProgressShown()) {
                activity.fetchProducts(String.valueOf(activity.products.size()));
            }
        }
    }
}
