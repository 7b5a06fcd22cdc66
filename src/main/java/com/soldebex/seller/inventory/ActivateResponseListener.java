/*
 * Handles the server reply to an activation request. On success it marks the catalogue valid and
 * passes it to the hosting InventoryActivity, which animates it out of the inactive list;
 * otherwise it shows the connection-error toast.
 */
package com.soldebex.seller.inventory;

import com.android.volley.Response;
import com.soldebex.model.Catalog;
import com.soldebex.model.StockStatus;

import org.json.JSONObject;

class ActivateResponseListener implements Response.Listener {
    final InactiveCatalogueFragment fragment;
    final Catalog catalogue;

    ActivateResponseListener(InactiveCatalogueFragment inactiveCatalogueFragment, Catalog catalog) {
        fragment = inactiveCatalogueFragment;
        catalogue = catalog;
    }

    @Override
    public void onResponse(Object response) {
        handleActivateResponse((JSONObject) response);
    }

    public void handleActivateResponse(JSONObject jsonObject) {
        if (fragment.isAdded()) {
            fragment.hideProgress();
            // Only the presence of a "success" key counts as success; its value is never read.
            if (jsonObject.has("success")) {
                catalogue.valid = true;
                // The stock status is read after valid is set, so the value given to the animation
                // reflects the activated catalogue.
                StockStatus stockStatus = catalogue.getStockStatus();
                fragment.myActivity.showItemMovedAnimation(catalogue, stockStatus, 0);
            } else {
                fragment.showConnectionError();
            }
        }
    }
}
