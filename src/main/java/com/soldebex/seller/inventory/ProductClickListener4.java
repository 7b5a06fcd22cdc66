/*
 * Sends a tap on a row's edit action to the adapter's listener with the row's bound position, and
 * does nothing when no listener is set.
 */
package com.soldebex.seller.inventory;

import android.view.View;

class ProductClickListener4 implements View.OnClickListener {
    final ProductAdapter adapter;
    final int position;

    ProductClickListener4(ProductAdapter productAdapter, int pos) {
        adapter = productAdapter;
        position = pos;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onItemEdit(v, position);
        }
    }
}
