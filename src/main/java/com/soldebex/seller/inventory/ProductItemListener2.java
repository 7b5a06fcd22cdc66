/*
 * Routes actions on the fragment's product rows by list position. Edit opens one of two screens
 * for a result with request code 8 or 1, which the fragment's onActivityResult turns into a
 * refresh. Activate posts the product as valid. Stock-out either enables the product directly or
 * first asks for variations through a dialog.
 */
package com.soldebex.seller.inventory;

import android.content.Intent;
import android.view.View;

import com.soldebex.model.Product;
import com.soldebex.supply.SupplyProductActivity;

class ProductItemListener2 implements ProductEventListener {

    final InventoryFragment fragment;

    ProductItemListener2(InventoryFragment fragment) {
        this.fragment = fragment;
    }

    // on selection of an item
    @Override
    public void onItemSelected(View view, int position) {

    }

    // on clicking the edit button of an item
    @Override
    public void onItemEdit(View view, int position) {

        Product product = fragment.products.get(position);

        // A null supply product id opens the seller's edit screen with the product id. Otherwise
        // the supply product screen opens with the supply id.
        if (product.getSupplyProductId() == null) {
            Intent intent = new Intent(fragment.context, EditProductActivity.class);
            intent.putExtra("STRING_SELLER_PRODUCT_ID", product.getId());
            fragment.startActivityForResult(intent, 8);
        }
        else {
            Intent intent = new Intent(fragment.context, SupplyProductActivity.class);
            intent.putExtra("SUPPLY_PRODUCT_ID", product.getSupplyProductId());
            fragment.startActivityForResult(intent, 1);
        }
    }

    // on clicking the activate button of an item
    @Override
    public void onItemActivate(View view, int position) {

        fragment.activateProduct(fragment.products.get(position));
    }

    @Override
    public void onItemStockOut(View view, int position) {

        // Positions at or past the end of the list are ignored.
        if (position < fragment.products.size()) {

            final Product product = fragment.products.get(position);

            if (!product.hasVariations()) {
                // The product's own variation list is passed; enableStockOut posts the quantity 1
                // only when that list is empty.
                fragment.enableStockOut(product, 1, product.getVariations());
            }
            else {
                VariationSelectorDialog dFrag = VariationSelectorDialog.newInstance(product.getVariations());
                dFrag.show(fragment.getFragmentManager(), "dialog");
                // The listener keeps this object and the product, so the chosen variations reach
                // the fragment's enableStockOut.
                dFrag.setVariationsListener(new VariationSelectionListener(this, product));
            }
        }
    }
}
