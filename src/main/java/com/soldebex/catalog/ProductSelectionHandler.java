/*
 * Relays product selection events from ProductSelectionAdapter to the fragment's
 * ProductListCallback. A single toggle reports the recounted selection, select-all reports
 * totalCount or zero, and a plain item click reports a list change. Every event is dropped when no
 * callback is set.
 */
package com.soldebex.catalog;

import android.view.View;

import com.soldebex.seller.SelectionListener;

class ProductSelectionHandler implements SelectionListener {
    final ProductSelectionFragment fragment;

    ProductSelectionHandler(ProductSelectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemToggled(View view, boolean selected, int selectedId) {
        if (fragment.callback != null) {
            // The count is the size of the fragment's id set, e.g. 28 selected with a totalCount
            // of 28 sets the all-selected flag.
            int selectedTotal = fragment.getSelectedIds().size();
            boolean fetchedProductsSelected = selectedTotal == fragment.totalCount;
            fragment.callback.onItemSelected(selectedTotal, fetchedProductsSelected, false);
        }
    }

    @Override
    public void onSelectAllToggled(boolean selected) {
        if (fragment.callback != null) {
            if(selected) {
                // totalCount is reported without recounting, and the last argument marks a
                // select-all change.
                fragment.callback.onItemSelected(fragment.totalCount, true, true);
            } else {
                fragment.callback.onItemSelected(0, false, true);
            }
        }
    }

    @Override
    public void onItemClick(View v) {
        if (fragment.callback != null)
            fragment.callback.onListChanged();
    }
}
