/*
 * Gives the grid span for each position: four spans for the progress entry in the adapter's items
 * and one for every product tile.
 */
package com.soldebex.seller;

import android.support.v7.widget.GridLayoutManager;

class ProductSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final ProductSelectionAdapter adapter;

    ProductSpanSizeLookup(ProductSelectionAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getSpanSize(int position) {
        return adapter.items.get(position).equals(LoadingAdapter.TYPE_PROGRESS) ? 4 : 1;
    }
}
