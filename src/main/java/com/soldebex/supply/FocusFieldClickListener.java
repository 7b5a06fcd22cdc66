/*
 * Click handler that moves focus to the row's price field and opens the keyboard for it, but only
 * while the field is enabled, so a disabled price stays untouched.
 */
package com.soldebex.supply;

import android.view.View;

import com.soldebex.utils.AppHelper;

class FocusFieldClickListener implements View.OnClickListener {
    final ProductsAdapter adapter;
    final ProductViewHolder holder;

    FocusFieldClickListener(ProductsAdapter adapter, ProductViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if (holder.priceField.isEnabled()) {
            holder.priceField.requestFocus();
            AppHelper.showKeyboard(adapter.activity, holder.priceField);
        }
    }
}
