/*
 * Receives clicks from every inventory row holder, turns a catalogue card into its action row in
 * the adapter's per-row state list, and then passes the click on to the adapter's listener.
 */
package com.soldebex.seller.inventory;

import android.view.View;

class AdapterClickForwarder implements ItemClickListener2 {

    final InventoryAdapter adapter;

    AdapterClickForwarder(InventoryAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(View view, int position) {
        // Flip a catalogue card (2) to its action row (3).
        if (adapter.items.get(position).intValue() == 2) {
            adapter.items.set(position, 3);
            adapter.notifyItemChanged(position);
        }
        // This runs for rows in any state, so a row that is already flipped still reports its
        // click.
        if (adapter.listener != null) {
            adapter.listener.onRowClick(view, position);
        }
    }
}
