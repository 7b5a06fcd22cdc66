/*
 * Click handler that resolves the holder's current adapter position to a product and asks the
 * adapter's selection listener to show that product's share sheet.
 */
package com.soldebex.supply;

import android.view.View;

import com.soldebex.model.Product;

class ProductClickListener implements View.OnClickListener {
    final ProductsAdapter adapter;
    final ProductViewHolder holder;

    ProductClickListener(ProductsAdapter adapter, ProductViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        Product product = adapter.getProductAt(adapter.toProductIndex(holder.getAdapterPosition()));
        adapter.selectionListener.showShareSheet(product);
    }
}
