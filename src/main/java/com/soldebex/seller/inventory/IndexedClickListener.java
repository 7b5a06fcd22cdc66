/*
 * Forwards a plain click to the adapter's listener as onItemLongClick, using the position fixed at
 * construction. With no listener set, the click is ignored.
 */
package com.soldebex.seller.inventory;

import android.view.View;

class IndexedClickListener implements View.OnClickListener {

    final CatalogsAdapter adapter;
    final int position;

    IndexedClickListener(CatalogsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null)
            adapter.listener.onItemLongClick(v, position);
    }
}
