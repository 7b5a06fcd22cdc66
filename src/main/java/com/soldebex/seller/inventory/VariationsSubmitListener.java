/*
 * Receives the variations picked in VariationSelectorDialog, adds up their quantities and sends
 * the restock request through the fragment reached by way of the item listener.
 */
package com.soldebex.seller.inventory;

import com.soldebex.model.Catalog;
import com.soldebex.model.Variation;

import java.util.List;

import logging.core.AppLogger;

class VariationsSubmitListener implements VariationsSelectedListener {
    final CatalogueItemListener itemListener;
    final Catalog catalogue;

    VariationsSubmitListener(CatalogueItemListener catalogueItemListener, Catalog catalog) {
        itemListener = catalogueItemListener;
        catalogue = catalog;
    }

    @Override
    public void onVariationsSelected(List<Variation> variations) {
        int quantity = 0;
        for (int i = 0; i < variations.size(); i++) {
            try {
                // A quantity that throws NumberFormatException is logged and left out of the sum;
                // for example, 2 and 3 with one failing entry between them give 5.
                quantity += variations.get(i).quantity();
            } catch (NumberFormatException exception) {
                AppLogger.error(exception, exception.getMessage());
            }
        }
        itemListener.fragment.enableStockOutCatalogue(catalogue, quantity, variations);
    }
}
