/*
 * Long-press handler for a product tile that toggles its selection with the tick mark and tint,
 * without checking the adapter's maxSelection limit, then reports the new state to the listener.
 */
package com.soldebex.seller;

import android.view.View;

import com.soldebex.model.Product;

class ProductRowLongClickListener implements View.OnLongClickListener {
    final ProductSelectionAdapter adapter;
    final Product product;
    final ProductViewHolder holder;
    final int position;

    ProductRowLongClickListener(ProductSelectionAdapter adapter, Product product, ProductViewHolder holder, int position) {
        this.adapter = adapter;
        this.product = product;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        if(!adapter.selectedIds.contains(product.getId())) {
            holder.tickMark.setVisibility(View.VISIBLE);
            holder.tint.setVisibility(View.VISIBLE);
            adapter.selectedIds.add(product.getId());
        } else {
            holder.tickMark.setVisibility(View.GONE);
            holder.tint.setVisibility(View.GONE);
            adapter.selectedIds.remove(product.getId());
        }
        if(adapter.listener != null) adapter.listener.onItemToggled(v, adapter.selectedIds.contains(product.getId()), position);
        // Returning true consumes the long press, so the row's click listener does not also fire.
        return true;
    }
}
