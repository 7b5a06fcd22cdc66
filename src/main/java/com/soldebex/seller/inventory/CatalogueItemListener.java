/*
 * Reacts to actions on rows of the inactive-catalogue list, each given by its position in the
 * fragment's catalogues list. Edit opens EditCatalogueActivity for that catalogue, and activate
 * sends the activation request. Restock either sends a quantity of 1 at once or first lets the
 * user pick variations in VariationSelectorDialog.
 */
package com.soldebex.seller.inventory;

import android.content.Intent;
import android.view.View;

import com.soldebex.model.Catalog;

class CatalogueItemListener implements InventoryActionListener2 {
    final InactiveCatalogueFragment fragment;

    CatalogueItemListener(InactiveCatalogueFragment inactiveCatalogueFragment) {
        fragment = inactiveCatalogueFragment;
    }

    @Override
    public void onRowClick(View v, int position) {
    }

    @Override
    public void onAddClick(View v, int position) {
        Intent intent = new Intent(fragment.context, EditCatalogueActivity.class);
        intent.putExtra("LAST_ACTIVITY", fragment.logTag);
        intent.putExtra("SELLER_CATALOGUE_ID", fragment.catalogues.get(position).catalogId);
        fragment.startActivity(intent);
    }

    @Override
    public void onActivateClick(View v, int position) {
        fragment.activateCatalogue(fragment.catalogues.get(position));
    }

    @Override
    public void onOutOfStockClick(View v, int position) {
        // A position past the end of the current list is ignored.
        if (position < fragment.catalogues.size()) {
            Catalog catalogue = fragment.catalogues.get(position);

            // A catalogue without variations is restocked with quantity 1 and the empty list. With
            // variations, VariationsSubmitListener adds up the chosen quantities and calls
            // enableStockOutCatalogue once the dialog submits.
            if (catalogue.variations.size() == 0) {
                fragment.enableStockOutCatalogue(catalogue, 1, catalogue.variations);
            } else {
                VariationSelectorDialog variationSelectorDialog = VariationSelectorDialog.newInstance(catalogue.variations);
                variationSelectorDialog.show(fragment.getFragmentManager(), "dialog");
                variationSelectorDialog.setVariationsListener(new VariationsSubmitListener(this, catalogue));
            }
        }

    }
}
