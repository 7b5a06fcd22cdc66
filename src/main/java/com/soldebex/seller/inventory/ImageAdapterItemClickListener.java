/*
 * Handles a tap on a catalogs adapter item and forwards the tap to the adapter's listener when one
 * is set.
 */
package com.soldebex.seller.inventory;

import android.view.View;

class ImageAdapterItemClickListener implements ActiveProductClickListener {
    final private CatalogsAdapter adapter;

    ImageAdapterItemClickListener(CatalogsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemClicked(View _view, int position) {
        // An entry of 2 at the tapped position becomes 3 and its row is redrawn, while any other
        // value is left unchanged.
        if (adapter.items.get(position).intValue() == 2) {
            adapter.items.set(position, 3);
            adapter.notifyItemChanged(position);
        }

        if (adapter.listener != null) {
            adapter.listener.onItemClick(_view, position);
        }
    }
}
