/*
 * Marks a tapped product row as selected, then tells the adapter's listener.
 */
package com.soldebex.seller.inventory;

import android.view.View;

class ProductSelectListener2 implements ItemClickListener3 {
    final ProductAdapter adapter;

    ProductSelectListener2(ProductAdapter productAdapter) {
        adapter = productAdapter;
    }

    @Override
    public void onItemClick(View v, int position) {
        // A row that is already selected is not changed again, but the listener is still told of
        // the tap.
        if (adapter.items.get(position) == 0) {
            //should select
            adapter.items.set(position, 1);
            adapter.notifyItemChanged(position);
        }
        if (adapter.listener != null) {
            adapter.listener.onItemSelected(v, position);
        }
    }
}
