/*
 * Handles row actions in the variation dialog's list. A click only logs the row position, while a
 * delete removes that row from the dialog's shared list and redraws the list.
 */
package com.soldebex.seller.inventory;

import android.util.Log;
import android.view.View;

import com.soldebex.seller.VariationActionListener;

class VariationAdapterListener implements VariationActionListener {
    final VariationSelectorDialog fragment;

    VariationAdapterListener(VariationSelectorDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onVariationClick(View view, int position) {
        Log.d("LOCAL_WIZARD", "position:" + position);
    }

    @Override
    public void onVariationDelete(View view, int position) {
        // A position at or past the end of the list is ignored.
        if (position < fragment.variations.size()) {
            fragment.variations.remove(position);
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
