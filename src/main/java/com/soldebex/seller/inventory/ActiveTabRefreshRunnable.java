package com.soldebex.seller.inventory;

import com.soldebex.model.Catalog;
import com.soldebex.model.Product;

import java.util.ArrayList;

class ActiveTabRefreshRunnable implements Runnable {
    final private InventoryActivity _;

    ActiveTabRefreshRunnable(InventoryActivity _) {
        this._ = _;
    }

    @Override
    public void run() {
        _.flipMostRecentRow = false;

        if (_.activeProductsFragment != null && _.activeCatalogsFragment != null) {
            ArrayList<Product> activeProducts = new ArrayList<>();
            ArrayList<Catalog> activeCatalogs = new ArrayList<>();

            // the last non-empty list whose first entry is active and in stock wins
            for (ArrayList<?> _activeProducts : _.productsLists) {
                if (!_activeProducts.isEmpty()) {
                    Product currentProduct = (Product) _activeProducts.get(0);
                    if (currentProduct.isActive() && (currentProduct.getQuantity() > 0)) {
                        activeProducts = (ArrayList<Product>) _activeProducts;
                    }
                }
            }

            for (ArrayList<?> _activeCatalogs : _.catalogsLists) {
                if (!_activeCatalogs.isEmpty()) {
                    Catalog currentCatalog = (Catalog) _activeCatalogs.get(0);
                    if (currentCatalog.valid && (currentCatalog.quantity > 0)) {
                        activeCatalogs = (ArrayList<Catalog>) _activeCatalogs;
                    }
                }
            }

            if (activeCatalogs.isEmpty() && !activeProducts.isEmpty()) {
                _.showActiveProductsFragment();
                _.activeProductsFragment.highlightMostRecentRow();
            } else if (activeProducts.isEmpty() && !activeCatalogs.isEmpty()) {
                _.showActiveCatalogsFragment();
                _.activeCatalogsFragment.highlightMostRecentRow();
            } else if (!activeProducts.isEmpty() && !activeCatalogs.isEmpty()) {
                if (activeProducts.get(0).getCreatedAt().after(activeCatalogs.get(0).createdAt)) {
                    _.showActiveProductsFragment();
                    _.activeProductsFragment.highlightMostRecentRow();
                } else {
                    _.showActiveCatalogsFragment();
                    _.activeCatalogsFragment.highlightMostRecentRow();
                }
            } else {
                return;
            }

            _.showSnack("Share the product to get orders!");
        }
    }
}
