/*
 * Picks which inventory tab to bring forward after a refresh and highlights its newest row. It
 * scans the activity's shared product and catalog lists and keeps the last qualifying list of each
 * kind. If only one kind qualifies, that tab is shown; if both qualify, the tab whose first entry
 * was created later is shown. If neither qualifies, it returns without showing anything.
 */
package com.soldebex.seller.inventory;

import com.soldebex.model.Catalog;
import com.soldebex.model.Product;

import java.util.ArrayList;

class ActiveTabRefreshRunnable implements Runnable {
    final private InventoryActivity activity;

    ActiveTabRefreshRunnable(InventoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The flag is cleared first on every run, even when a fragment is missing or no tab gets
        // chosen.
        activity.flipMostRecentRow = false;

        // Both fragments must exist, since either one may be shown and highlighted below.
        if (activity.activeProductsFragment != null && activity.activeCatalogsFragment != null) {
            ArrayList<Product> activeProducts = new ArrayList<>();
            ArrayList<Catalog> activeCatalogs = new ArrayList<>();

            // the last non-empty list whose first entry is active and in stock wins
            for (ArrayList<?> _activeProducts : activity.productsLists) {
                if (!_activeProducts.isEmpty()) {
                    // Only the first entry is read, and the cast expects every list in
                    // productsLists to hold Product items; any other type throws
                    // ClassCastException.
                    Product currentProduct = (Product) _activeProducts.get(0);
                    if (currentProduct.isActive() && (currentProduct.getQuantity() > 0)) {
                        activeProducts = (ArrayList<Product>) _activeProducts;
                    }
                }
            }

            for (ArrayList<?> _activeCatalogs : activity.catalogsLists) {
                if (!_activeCatalogs.isEmpty()) {
                    // Catalogs use the same rule as products, checking the valid flag and a
                    // positive quantity on the first entry.
                    Catalog currentCatalog = (Catalog) _activeCatalogs.get(0);
                    if (currentCatalog.valid && (currentCatalog.quantity > 0)) {
                        activeCatalogs = (ArrayList<Catalog>) _activeCatalogs;
                    }
                }
            }

            // Example: products qualify but no catalog list does, so the products tab is shown.
            if (activeCatalogs.isEmpty() && !activeProducts.isEmpty()) {
                activity.showActiveProductsFragment();
                activity.activeProductsFragment.highlightMostRecentRow();
            } else if (activeProducts.isEmpty() && !activeCatalogs.isEmpty()) {
                activity.showActiveCatalogsFragment();
                activity.activeCatalogsFragment.highlightMostRecentRow();
            } else if (!activeProducts.isEmpty() && !activeCatalogs.isEmpty()) {
                // On equal creation times after() is false, so catalogs win a tie.
                if (activeProducts.get(0).getCreatedAt().after(activeCatalogs.get(0).createdAt)) {
                    activity.showActiveProductsFragment();
                    activity.activeProductsFragment.highlightMostRecentRow();
                } else {
                    activity.showActiveCatalogsFragment();
                    activity.activeCatalogsFragment.highlightMostRecentRow();
                }
            } else {
                // Neither kind qualifies, so return here and show no snack.
                return;
            }

            // Reached only after one of the three branches above showed and highlighted a tab.
            activity.showSnack("Share the product to get orders!");
        }
    }
}
