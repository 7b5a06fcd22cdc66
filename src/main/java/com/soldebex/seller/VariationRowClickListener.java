/*
 * Sends a delete for a fixed row position, captured when the row was bound, to the adapter's item
 * listener. If no listener is set, the tap is ignored.
 */
package com.soldebex.seller;

import android.view.View;

class VariationRowClickListener implements View.OnClickListener {

    final VariationAdapter adapter;
    final int position;

    VariationRowClickListener(final VariationAdapter adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(final View v) {
        if (adapter.itemListener != null) {
            adapter.itemListener.onVariationDelete(v, position);
        }
    }
}
