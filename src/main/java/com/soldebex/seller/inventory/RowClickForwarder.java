/*
 * Passes each row tap to the adapter's listener as it stands at tap time, so a listener set after
 * the rows exist still receives clicks; with none set, the tap is dropped.
 */
package com.soldebex.seller.inventory;

import android.view.View;

class RowClickForwarder implements RowClickListener {


    final ProductInventoryAdapter adapter;

    RowClickForwarder(ProductInventoryAdapter adapter) {

        this.adapter = adapter;
    }

    @Override
    public void onItemClick(View view, int position) {
        if (adapter.listener != null) {
            adapter.listener.onItemClick(view, position);
        }

    }
}
