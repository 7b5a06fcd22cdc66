/*
 * On each selection change in either list, copies the selected ids from both the product and
 * catalogue fragments onto the delete inventory activity, then updates the tab counts and the
 * delete button from their sizes. Both fragments must already be set on the activity, because each
 * call reads both. List changes are ignored.
 */
package com.soldebex.seller.inventory;

import com.soldebex.catalog.ProductListCallback;

import java.util.ArrayList;

import logging.core.AppLogger;

class SelectionChangeListener implements ProductListCallback {


    final DeleteInventoryActivity activity;

    SelectionChangeListener(DeleteInventoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int currentSelection, boolean allSelected, boolean triggeredBySelectAll) {
        AppLogger.debug("currentSelection %d, allSelected %s, triggeredBySelectAll %s", currentSelection, allSelected, triggeredBySelectAll);


        activity.selectedProductIds = new ArrayList<>(activity.productSelection.getSelectedIds());
        activity.selectedCatalogIds = new ArrayList<>(activity.catalogSelection.getSelectedIds());

        activity.helper.setProductCount(activity.selectedProductIds.size());
        activity.helper.setCatalogCount(activity.selectedCatalogIds.size());

        activity.updateDeleteButton(activity.selectedProductIds.size(), activity.selectedCatalogIds.size());
    }

    @Override
    public void onListChanged() {
    }

}
