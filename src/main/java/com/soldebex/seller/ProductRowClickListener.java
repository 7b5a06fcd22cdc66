/*
 * Tap handler for a product tile that toggles its selection and draws or hides the tick mark and
 * tint, unless selecting would go past the adapter's limit.
 */
package com.soldebex.seller;

import android.view.View;

import com.soldebex.model.Product;

class ProductRowClickListener implements View.OnClickListener {
    final ProductSelectionAdapter adapter;
    final Product product;
    final ProductViewHolder holder;
    final int position;

    ProductRowClickListener(ProductSelectionAdapter adapter, Product product, ProductViewHolder holder, int position) {
        this.adapter = adapter;
        this.product = product;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        boolean toggled = false;
        if (!adapter.selectedIds.contains(product.getId())) {
            // A negative maxSelection means no limit. With a limit of 3 and three products already
            // selected, a fourth tap selects nothing and reports a plain item click instead.
            if (adapter.maxSelection >= 0 && adapter.countSelected() >= adapter.maxSelection) {
                if (adapter.listener != null)
                    adapter.listener.onItemClick(v);
            } else {
                holder.tickMark.setVisibility(View.VISIBLE);
                holder.tint.setVisibility(View.VISIBLE);
                adapter.selectedIds.add(product.getId());
                toggled = true;
            }
        }
        else {
            holder.tickMark.setVisibility(View.GONE);
            holder.tint.setVisibility(View.GONE);
            adapter.selectedIds.remove(product.getId());
            toggled = true;
        }
        // The toggle callback gets the new state read back from the set, which is true after a
        // select and false after a deselect.
        if (toggled && adapter.listener != null)
            adapter.listener.onItemToggled(v, adapter.selectedIds.contains(product.getId()), position);
    }
}
