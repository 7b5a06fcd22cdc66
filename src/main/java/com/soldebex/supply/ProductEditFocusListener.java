/*
 * When a product's price field gains focus, the cursor moves past the last character so typing
 * appends to the current price. Losing focus does nothing.
 */
package com.soldebex.supply;

import android.view.View;

class ProductEditFocusListener implements View.OnFocusChangeListener {
    final ProductsAdapter adapter;
    final ProductViewHolder holder;

    ProductEditFocusListener(ProductsAdapter adapter, ProductViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            holder.priceField.setSelection(holder.priceField.length());
        }
    }
}
