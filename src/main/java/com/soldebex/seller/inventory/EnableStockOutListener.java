/*
 * Handles the reply to the edit_product request sent by InventoryFragment.enableStockOut. It keeps
 * the product, the posted quantity and the chosen variations. On a reply holding a "success" key
 * it rebuilds the product locally and passes it, with its stock status, to the activity's
 * item-moved animation. Any other reply shows the network error toast.
 */
package com.soldebex.seller.inventory;

import com.android.volley.Response;
import com.soldebex.model.Product;
import com.soldebex.model.StockStatus;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

class EnableStockOutListener implements Response.Listener {

    final InventoryFragment fragment;
    final List variations;
    final Product product;
    final int quantity;

    EnableStockOutListener (InventoryFragment fragment, List variations, Product product, int quantity) {
        this.fragment = fragment;
        this.variations = variations;
        this.product = product;
        this.quantity = quantity;
    }

    @Override
    public void onResponse (Object response) {

        handleResponse((JSONObject) response);
    }

    public void handleResponse(JSONObject jsonObject) {
        if (!fragment.isAdded()) return;

        fragment.hideProgress();

        if (jsonObject.has("success")) {

            Product editedProduct;

            // Mirrors how the request body was built: an empty variation list means a plain
            // quantity was posted, otherwise the variations were, so the matching field is updated
            // here.
            if (variations.isEmpty()) {
                editedProduct = product.withQuantity(quantity);
            }
            else {
                editedProduct = product.withVariations(Collections.unmodifiableList(variations));
            }
            StockStatus status = editedProduct.getStockStatus();
            fragment.activity.showItemMovedAnimation(editedProduct, status, 0);

        }
        else {
            fragment.showNetworkError();
        }
    }
}
