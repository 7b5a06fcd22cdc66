/*
 * Handles a tap on the third product tile: with more than three products it asks the listener to
 * show them all for this row's position, otherwise it opens the third product.
 */
package com.soldebex.updates;

import android.view.View;

import com.soldebex.model.Product;

import java.util.ArrayList;

/**
 * The third image shows "+N" when the customer viewed more than three products.
 */
class ProductOrMoreClickListener implements View.OnClickListener {
    final UpdatesAdapter2 adapter;
    final ArrayList<Product> products;
    final int position;

    ProductOrMoreClickListener(UpdatesAdapter2 adapter, ArrayList<Product> products, int position) {
        this.adapter = adapter;
        this.products = products;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (products.size() > 3) {
            adapter.listener.onMoreProductsClicked(position);
        } else {
            // get(2) needs at least three products; with exactly three it is the last one.
            adapter.listener.onProductClicked(products.get(2));
        }
    }
}
