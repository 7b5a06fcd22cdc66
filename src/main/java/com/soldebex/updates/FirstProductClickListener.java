/*
 * Sends a tap on the first product image to the adapter's listener as products.get(0); the list
 * must hold at least one product.
 */
package com.soldebex.updates;

import android.view.View;

import com.soldebex.model.Product;

import java.util.ArrayList;

class FirstProductClickListener implements View.OnClickListener {
    final UpdatesAdapter2 adapter;
    final ArrayList<Product> products;

    FirstProductClickListener(UpdatesAdapter2 adapter, ArrayList<Product> products) {
        this.adapter = adapter;
        this.products = products;
    }

    @Override
    public void onClick(View view) {
        adapter.listener.onProductClicked(products.get(0));
    }
}
