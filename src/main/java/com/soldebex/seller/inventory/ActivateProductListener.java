/*
 * Handles the reply to the edit_product request sent by InventoryFragment.activateProduct. A reply
 * holding a "success" key sends the product, marked valid, to the activity's item-moved animation;
 * any other reply shows the network error toast.
 */
package com.soldebex.seller.inventory;

import com.android.volley.Response;
import com.soldebex.model.Product;
import com.soldebex.model.StockStatus;

import org.json.JSONObject;

class ActivateProductListener implements Response.Listener {

    final InventoryFragment fragment;
    final Product product;

    ActivateProductListener(InventoryFragment fragment, Product product) {
        this.fragment = fragment;
        this.product = product;
    }

    @Override
    public void onResponse (Object response) {

        handleResponse((JSONObject) response);
    }

    public void handleResponse(JSONObject jsonObject) {
        if (!fragment.isAdded()) return;

        fragment.hideProgress();

        if (jsonObject.has("success")) {

            // Only the key's presence is checked, not its value. The local product gets the same
            // valid "1" the request posted, so its stock status is worked out from the new state.
            Product editedProduct = product.withValid("1");
            StockStatus status = editedProduct.getStockStatus();
            fragment.activity.showItemMovedAnimation(editedProduct, status, 0);
        }
        else {
            fragment.showNetworkError();
        }
    }
}
