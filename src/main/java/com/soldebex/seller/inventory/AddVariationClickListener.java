/*
 * Adds a blank row, with an empty name and quantity, to the variation dialog's shared list and
 * redraws the whole list.
 */
package com.soldebex.seller.inventory;

import android.view.View;

import com.soldebex.model.VariationItem;

class AddVariationClickListener implements View.OnClickListener {
    final VariationSelectorDialog fragment;

    AddVariationClickListener(VariationSelectorDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.variations.add(new VariationItem("", ""));
        fragment.adapter.notifyDataSetChanged();
    }
}
