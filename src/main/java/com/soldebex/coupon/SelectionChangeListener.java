/*
 * Recomputes the selection counter each time a page reports a selection change, reading the
 * current state from both the product and the catalog fragment on the activity. Both fragments
 * must already be set, because they are read without null checks.
 */
package com.soldebex.coupon;

import com.soldebex.catalog.ProductListCallback;

import timber.log.Timber;

class SelectionChangeListener implements ProductListCallback {

    final CouponGenerateActivity activity;

    SelectionChangeListener(CouponGenerateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int itemCount, boolean dirty, boolean triggeredBySelectAll) {
        Timber.d("currentSelection %d, allSelected %s, triggeredBySelectAll %s",
                itemCount, dirty, triggeredBySelectAll);
        boolean allProductsSelected = activity.productSelection.isAllSelected();
        boolean allCatalogsSelected = activity.catalogSelection.isAllSelected();
        int selectedProductsCount = activity.productSelection.getSelectedIds().size();
        int selectedCatalogsCount = activity.catalogSelection.getSelectedIds().size();
        Timber.d("allProductsSelected %s allCatalogsSelected %s",
                allProductsSelected, allCatalogsSelected);
        Timber.d("selectedProductsCount %d, selectedCatalogsCount %d",
                selectedProductsCount, selectedCatalogsCount);
        // A change caused by select-all overrides the fragments' state with the dirty flag. For
        // example, dirty true forces both all-selected flags to true even when isAllSelected
        // returned false.
        if (triggeredBySelectAll) {
            if (dirty) {
                allProductsSelected = true;
                allCatalogsSelected = true;
            } else {
                allProductsSelected = false;
                allCatalogsSelected = false;
            }
        }
        Timber.d("after selectedProductsCount %d, selectedCatalogsCount %d",
                selectedProductsCount, selectedCatalogsCount);
        if (allProductsSelected && allCatalogsSelected) {
            // -1 when both lists are fully selected
            activity.selectionCounter.setProductCount(-1);
            activity.selectionCounter.setCatalogCount(-1);
        } else {
            // Otherwise the counter shows the raw sizes; for example, 3 selected products and no
            // catalogs set 3 and 0.
            activity.selectionCounter.setProductCount(selectedProductsCount);
            activity.selectionCounter.setCatalogCount(selectedCatalogsCount);
        }
        // The switch is synced only for changes that did not come from select-all, so the switch's
        // own event is not fed back into it.
        if (!triggeredBySelectAll) {
            activity.syncSelectAll(allProductsSelected, allCatalogsSelected);
        }
    }

    @Override
    public void onListChanged() {

    }
}
