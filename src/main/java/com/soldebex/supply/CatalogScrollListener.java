/*
 * Infinite scroll for the catalog list. On a downward scroll, or no vertical movement, and while
 * more pages exist, it asks the activity for the next page once the end of the list is near.
 */
package com.soldebex.supply;

import android.support.v7.widget.RecyclerView;

class CatalogScrollListener extends RecyclerView.OnScrollListener {
    final SupplyCatalogsActivity activity;

    CatalogScrollListener(SupplyCatalogsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (dy >= 0 && activity.hasMore()) {
            int visibleItemCount = recyclerView.getChildCount();
            int totalItemCount = activity.layoutManager.getItemCount();
            int pastVisiblesItems = activity.layoutManager.findFirstVisibleItemPosition();
            // Loads when at most four items lie beyond the visible window. For example, with 20
            // items, 6 visible and the first visible at 10, 14 <= 14 triggers a fetch.
            if ((totalItemCount - visibleItemCount) <= (pastVisiblesItems + 4)) {
                // The number of catalogs already loaded is passed as the fetch argument.
                String sorting = String.valueOf(activity.catalogAdapter.getDataCount());
                activity.fetchCatalogs(sorting);
            }
        }
    }
}
