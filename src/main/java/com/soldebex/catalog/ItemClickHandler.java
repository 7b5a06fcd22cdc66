/*
 * Toggles the selected flag of the clicked catalog in the adapter's items2 list, redraws only that
 * row, then reports the new state to the adapter's selection listener if one is set.
 */
package com.soldebex.catalog;

import android.view.View;

class ItemClickHandler implements OnItemClickListener {
    final CatalogAdapter adapter;

    ItemClickHandler(CatalogAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(View v, int position) {
        // Both branches redraw the row so its overlay matches the new flag.
        if(adapter.items2.get(position).selected) {
            adapter.items2.get(position).selected = false;
            adapter.notifyItemChanged(position);
        } else {
            adapter.items2.get(position).selected = true;
            adapter.notifyItemChanged(position);
        }

        if (adapter.selectionListener != null) {
            adapter.selectionListener.onItemSelected
                    (v, adapter.items2.get(position).selected, position);
        }
    }
}
