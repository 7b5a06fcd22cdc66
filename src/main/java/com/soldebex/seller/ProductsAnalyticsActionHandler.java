/*
 * Handles taps and paging for the product analytics list. A tap opens the product editor, and
 * load-more requests the page after the last loaded product.
 */
package com.soldebex.seller;

import android.content.Intent;
import android.view.View;

import com.soldebex.seller.inventory.EditProductActivity;

class ProductsAnalyticsActionHandler implements ProductActionListener {
    final ProductsAnalyticsActivity activity;

    ProductsAnalyticsActionHandler(final ProductsAnalyticsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View v, int position) {
        activity.analyticsTracked = true;
        Intent intent = new Intent(activity.context, EditProductActivity.class);
        intent.putExtra("STRING_SELLER_PRODUCT_ID", activity.products.get(position).id);
        // Request code 8 identifies this launch when its result comes back.
        activity.startActivityForResult(intent, 8);
    }

    @Override
    public void onLoadMore() {
        if (!activity.loadPending) {
            // "0" is sent when the list is empty, which asks for the first page.
            String prevId = "0";
            if (activity.products.size() > 0) {
                prevId = activity.products.get(activity.products.size() - 1).id;
            }

            // selectedIndex holds the server's count. Loading goes on while that count exceeds the
            // products held (for example, a count of 40 with 20 loaded) or while it is -1.
            if (activity.selectedIndex == -1 || activity.selectedIndex > activity.products.size()) {
                // If allowed to load more
                activity.loadProducts(prevId, activity.lastSeenDate);
            }
        }
    }
}
