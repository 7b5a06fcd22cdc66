/*
 * Relays catalog selection events from the adapter to the fragment's ProductListCallback as a
 * selected count, an all-selected flag and whether the change came from select-all.
 */
package com.soldebex.catalog;

import android.view.View;

import logging.core.AppLogger;

class FragmentSelectionListener implements CatalogSelectionListener {
    final CatalogSelectionFragment fragment;

    FragmentSelectionListener(CatalogSelectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(View v, boolean toSelect, int position) {
        // Positions beyond the loaded catalogs are logged and ignored.
        if (position >= fragment.catalogs.size()) {
            AppLogger.warn("Invalid index:%d size:%d", position, fragment.catalogs.size());
            return;
        }

        if (fragment.callback != null) {
            // The count includes preselected ids not yet loaded, e.g. 2 of those plus 5 toggled
            // rows give 7.
            int selectedTotal = fragment.getSelectedIds().size();
            boolean fetchedProductsSelected = selectedTotal == fragment.totalCount;
            fragment.callback.onItemSelected(selectedTotal, fetchedProductsSelected, false);
        }
    }

    @Override
    public void onSelectAll(boolean areSelected) {
        // Clearing all also drops the preselected ids, so catalogs loaded later are not marked
        // selected.
        if (!areSelected)
            fragment.preselectedIds.clear();

        if (fragment.callback != null) {
            if(areSelected) {
                // totalCount is reported directly as the count, without recounting.
                fragment.callback.onItemSelected(fragment.totalCount, true, true);
            } else {
                fragment.callback.onItemSelected(0, false, true);
            }
        }
    }
}
