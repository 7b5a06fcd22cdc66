/*
 * Passes row clicks from a view holder on to whichever listener the adapter currently holds, and
 * does nothing when none is set.
 */
package com.soldebex.seller;

import android.view.View;

class VariationClickForwarder implements VariationClickListener {

    final VariationAdapter adapter;

    VariationClickForwarder(final VariationAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(final View v, final int position) {
        if (adapter.itemListener != null) {
            adapter.itemListener.onVariationClick(v, position);
        }
    }
}
