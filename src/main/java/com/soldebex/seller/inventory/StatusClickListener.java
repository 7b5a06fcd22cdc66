/*
 * Handles a click on a flipped row's status action using the stock status and position captured at
 * bind time. Inactive goes to onActivateClick and out of stock goes to onOutOfStockClick. Any
 * other status, or a missing listener, does nothing.
 */
package com.soldebex.seller.inventory;

import android.view.View;

import com.soldebex.model.StockStatus;

class StatusClickListener implements View.OnClickListener {

    final InventoryAdapter adapter;
    final StockStatus status;
    final int position;

    StatusClickListener(InventoryAdapter adapter, StockStatus status, int position) {
        this.adapter = adapter;
        this.status = status;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (status == StockStatus.IN_ACTIVE) {
            if (adapter.listener != null) adapter.listener.onActivateClick(v, position);
        } else if (status == StockStatus.OUT_OF_STOCK) {
            if (adapter.listener != null) adapter.listener.onOutOfStockClick(v, position);
        }
    }
}
