/*
 * Handles a click on a flipped row's edit action by reporting the position captured at bind time
 * to the adapter listener's onAddClick. It does nothing when no listener is set.
 */
package com.soldebex.seller.inventory;

import android.view.View;

class RowClickListener2 implements View.OnClickListener {

    final InventoryAdapter adapter;
    final int position;

    RowClickListener2(InventoryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) adapter.listener.onAddClick(v, position);
    }
}
