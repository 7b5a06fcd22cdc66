/*
 * Receives the variations picked in the selector dialog, sums their quantities and, through the
 * parent item listener, asks the fragment to enable the product with that total and the picked
 * list.
 */
package com.soldebex.seller.inventory;

import com.soldebex.model.Product;
import com.soldebex.model.Variation;

import java.util.List;

import timber.log.Timber;

class VariationSelectionListener implements VariationsSelectedListener {

    final ProductItemListener2 parentListener;
    final Product product;

    VariationSelectionListener(ProductItemListener2 parentListener, Product product) {
        this.parentListener = parentListener;
        this.product = product;
    }

    @Override
    public void onVariationsSelected(List<Variation> variations) {

        int quantity = 0;

        for (int i = 0; i < variations.size(); i++) {
            try {
                // A quantity that throws NumberFormatException is logged and skipped; for example
                // 2, a bad value and 3 sum to 5. An empty selection gives 0, and enableStockOut
                // then posts 0 as the plain quantity.
                quantity += variations.get(i).quantity();
            } catch (NumberFormatException e) {
                Timber.e(e, e.getMessage());
            }
        }

        parentListener.fragment.enableStockOut(product, quantity, variations);
    }
}
