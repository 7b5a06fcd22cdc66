/*
 * Requests the next product page when a scroll settles within four items of the end of the loaded
 * products, and passes the number of loaded products as the offset.
 */
package com.soldebex.catalog;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

class ProductScrollListener extends RecyclerView.OnScrollListener {
    final ProductSelectionFragment fragment;
    final GridLayoutManager gridLayoutManager;

    ProductScrollListener(ProductSelectionFragment fragment, GridLayoutManager layoutManager) {
        super();
        this.fragment = fragment;
        this.gridLayoutManager = layoutManager;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Example: with 28 of 60 loaded, the fetch fires once the last visible position reaches
        // 24; while totalCount is still -1 nothing is fetched.
        int textSize = fragment.products.size();

        // load the next page once the end of the loaded items comes into view
        if (fragment.totalCount > textSize && textSize - 4 <= gridLayoutManager.findLastVisibleItemPosition()) {
            // Skipped while the first-page spinner or the footer is showing, so at most one page
            // request is started from here.
            if (!fragment.progressWheel.isSpinning() && !fragment.adapter.isProgressShown()) {
                String loadCount = String.valueOf(textSize);
                fragment.fetchProducts(loadCount);
            }
        }
    }
}
