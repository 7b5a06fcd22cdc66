/*
 * Requests the next catalog page when a scroll settles near the end of the loaded list, and passes
 * the number of loaded catalogs as the offset.
 */
package com.soldebex.catalog;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

class CatalogScrollListener extends RecyclerView.OnScrollListener {
    final CatalogSelectionFragment fragment;
    final LinearLayoutManager layoutManager;

    CatalogScrollListener(CatalogSelectionFragment fragment, LinearLayoutManager layoutManager) {
        super();
        this.fragment = fragment;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Nothing is fetched until totalCount is known and larger than the loaded count; with 20
        // of 55 loaded, the fetch fires once the last visible position reaches 16 (20 - 4).
        int textSize = fragment.catalogs.size();

        // load the next page once the end of the loaded items comes into view
        if (fragment.totalCount > textSize && textSize - 4 <= layoutManager
                .findLastVisibleItemPosition()) {

            // Skipped while the first-page spinner or the paging footer is showing, so repeated
            // scroll events don't start a second request.
            if (!fragment.progressWheel.isSpinning() && !fragment.adapter.isProgressShown()) {
                String loadCount = String.valueOf(textSize);
                fragment.fetchCatalogs(loadCount);
            }
        }
    }
}
