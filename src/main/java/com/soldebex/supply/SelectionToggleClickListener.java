/*
 * Click handler that flips the adapter's selectable flag, then redraws every row so each one picks
 * up the new state.
 */
package com.soldebex.supply;

import android.view.View;

class SelectionToggleClickListener implements View.OnClickListener {
    final ProductsAdapter adapter;

    SelectionToggleClickListener(ProductsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        adapter.setSelectable(!adapter.selectable);
        adapter.notifyDataSetChanged();
    }
}
