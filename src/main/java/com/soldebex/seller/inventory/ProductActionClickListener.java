/*
 * Sends a tap on a product row's action button to the adapter's listener. It picks activate or
 * restock from the stock status captured when the row was bound.
 */
package com.soldebex.seller.inventory;

import android.view.View;

import com.soldebex.model.StockStatus;

class ProductActionClickListener implements View.OnClickListener {
    final ProductAdapter adapter;
    final StockStatus status;
    final int position;

    ProductActionClickListener(ProductAdapter productAdapter, StockStatus stockStatus, int pos) {
        adapter = productAdapter;
        status = stockStatus;
        position = pos;
    }

    @Override
    public void onClick(View v) {
        if (status == StockStatus.IN_ACTIVE) {
            if (adapter.listener != null) {
                adapter.listener.onItemActivate(v, position);
            }
        } else if (status == StockStatus.OUT_OF_STOCK && adapter.listener != null) {
            adapter.listener.onItemStockOut(v, position);
        }
    }
}
