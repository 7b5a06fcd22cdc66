/*
 * Requests the next page of inactive catalogues when scrolling stops near the end of the loaded
 * list.
 */
package com.soldebex.seller.inventory;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

class CatalogueScrollListener extends RecyclerView.OnScrollListener {
    final InactiveCatalogueFragment fragment;
    final LinearLayoutManager layoutManager;

    CatalogueScrollListener(InactiveCatalogueFragment inactiveCatalogueFragment, LinearLayoutManager linearLayoutManager) {
        fragment = inactiveCatalogueFragment;
        layoutManager = linearLayoutManager;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        int count = fragment.catalogues.size();
        // Example: with 20 rows loaded and totalCount 45, a fetch with offset "20" starts once the
        // last visible position is 16 or more. It starts only while neither the first-page wheel
        // nor the footer row is showing.
        if (fragment.totalCount > count && count - 4 <= layoutManager.findLastVisibleItemPosition() && !fragment.progressWheel.isSpinning() && !fragment.adapter.isProgressShown()) {
            fragment.fetchCatalogues(String.valueOf(count));
        }
    }
}
