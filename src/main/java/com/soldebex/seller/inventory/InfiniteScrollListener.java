/*
 * Requests the next page of products when the copy product list is scrolled near its end.
 */
package com.soldebex.seller.inventory;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

class InfiniteScrollListener extends RecyclerView.OnScrollListener {


    final CopyProductListActivity activity;

    final LinearLayoutManager layoutManager;

    InfiniteScrollListener(CopyProductListActivity activity, LinearLayoutManager layoutManager) {
        this.activity = activity;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        super.onScrollStateChanged(recyclerView, newState);

        int currentSize = activity.products.size();
        // selectedPosition holds the server's total count. A fetch needs more items on the server
        // than are loaded, the last visible row within four of the end, and no load in progress.
        // For example, with 20 of 50 loaded and row 16 visible, offset "20" is requested.
        if (activity.selectedPosition > currentSize && currentSize - 4 <= layoutManager.findLastVisibleItemPosition() && !activity.progressWheel.isSpinning() && !activity.adapter.isProgressShown()) {

            activity.fetchProducts(String.valueOf(currentSize));

        }
    }

}
