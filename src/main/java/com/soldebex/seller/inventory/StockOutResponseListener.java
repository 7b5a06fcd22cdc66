/*
 * Applies a confirmed restock to the local catalogue and passes it to InventoryActivity for the
 * move animation; a reply without a success key shows the connection-error toast instead.
 */
package com.soldebex.seller.inventory;

import com.android.volley.Response;
import com.soldebex.model.Catalog;
import com.soldebex.model.StockStatus;

import java.util.List;

import org.json.JSONObject;

class StockOutResponseListener implements Response.Listener {
    final InactiveCatalogueFragment fragment;
    final Catalog catalogue;
    /**
     * Raw List holding the same variations sent in the request; it is given to the catalogue only
     * after success.
     */
    final List variations;
    final int quantity;

    StockOutResponseListener(InactiveCatalogueFragment inactiveCatalogueFragment, Catalog catalog, List list, int i) {
        fragment = inactiveCatalogueFragment;
        catalogue = catalog;
        variations = list;
        quantity = i;
    }

    @Override
    public void onResponse(Object response) {
        handleStockOutResponse((JSONObject) response);
    }

    public void handleStockOutResponse(JSONObject jsonObject) {
        if (fragment.isAdded()) {
            fragment.hideProgress();
            if (jsonObject.has("success")) {
                catalogue.variations = variations;
                catalogue.quantity = quantity;
                // The status is read after quantity and variations are updated, so it reflects the
                // restocked values.
                StockStatus stockStatus = catalogue.getStockStatus();
                fragment.myActivity.showItemMovedAnimation(catalogue, stockStatus, 0);
            } else {
                fragment.showConnectionError();
            }
        }
    }
}
