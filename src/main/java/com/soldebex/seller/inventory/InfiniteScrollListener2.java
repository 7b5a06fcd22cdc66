/*
 * Starts loading the next product page when scrolling nears the end of the fragment's list, using
 * the current list size as the offset.
 */
package com.soldebex.seller.inventory;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

class InfiniteScrollListener2 extends RecyclerView.OnScrollListener {

    final InventoryFragment fragment;
    final LinearLayoutManager layoutManager;

    // loads more once the last visible item is within 4 of the end of the list
    InfiniteScrollListener2(InventoryFragment fragment, LinearLayoutManager layoutManager) {

        this.fragment = fragment;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrollStateChanged (RecyclerView recyclerView, int newState){
        super.onScrollStateChanged(recyclerView, newState);

        int length = fragment.products.size();

        // Example: 20 of 45 loaded and last visible position 16 gives 20 - 4 = 16 <= 16, so
        // fetchProducts("20") runs. No load starts while either progress indicator shows, so one
        // offset is not requested twice.
        if (fragment.totalCount > fragment.products.size()
                && length - 4 <= layoutManager.findLastVisibleItemPosition()
                && !fragment.progressWheel.isSpinning() && !fragment.adapter.isProgressShown()) {
            fragment.fetchProducts(String.valueOf(length));
        }

    }
}
