/*
 * Scroll listener for the product list. Any scroll while the share options are open returns the
 * adapter to DEFAULT, closing that header. The start of a drag hides the keyboard opened by the
 * price fields.
 */
package com.soldebex.supply;

import android.support.v7.widget.RecyclerView;

import com.soldebex.utils.AppHelper;

class ProductsScrollListener extends RecyclerView.OnScrollListener {
    final SupplyProductsActivity activity;

    ProductsScrollListener(SupplyProductsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (SelectionMode.SHARE_OPTIONS.equals(activity.adapter.getMode())) {
            activity.adapter.setMode(SelectionMode.DEFAULT);
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (RecyclerView.SCROLL_STATE_DRAGGING == newState) {
            AppHelper.hideKeyboard(activity);
        }
    }
}
