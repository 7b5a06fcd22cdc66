/*
 * Handles the server reply to a catalogue delete on the edit screen by logging it, hiding
 * progress, finishing the screen with a result and opening the inventory, unless the activity is
 * marked destroyed.
 */
package com.soldebex.seller.inventory;

import com.android.volley.Response;

import org.json.JSONObject;

import logging.core.AppLogger;

class CatalogueDeleteResponseListener implements Response.Listener<JSONObject> {


    final EditCatalogueActivity activity;

    CatalogueDeleteResponseListener(EditCatalogueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject pResponse) {
        handleDeleteResponse(pResponse);
    }

    public void handleDeleteResponse(JSONObject pResponse) {

        if (activity.isDestroyed)
            return;


        AppLogger.debug("Delete response %s", pResponse.toString());
        // A reply without a success key shows the upload error first, but the steps after it run
        // either way.
        if (!pResponse.has("success"))
            activity.showUploadError();

        activity.hideProgress();
        activity.finishWithResult();
        activity.openInventory();


    }
}
