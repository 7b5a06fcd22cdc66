/*
 * Handles taps on the product block of view-type-1 rows. It marks the update read, then gives
 * UpdatesListener the first product of the update's first customer, captured when the row was
 * bound.
 */
package com.soldebex.updates;

import android.view.View;

import com.soldebex.model.Product;

class ProductClickListener implements View.OnClickListener {
    final UpdatesAdapter adapter;
    final String updateId;
    final UpdateViewHolder2 holder;
    final Product product;

    ProductClickListener(UpdatesAdapter updatesAdapter, String updateId, UpdateViewHolder2 updateViewHolder, Product product) {
        this.adapter = updatesAdapter;
        this.updateId = updateId;
        this.holder = updateViewHolder;
        this.product = product;
    }

    public void onClick(View view) {
        this.adapter.markRead(this.updateId, this.holder.unreadIndicator);
        this.adapter.listener.onProductClick(this.product);
    }
}
