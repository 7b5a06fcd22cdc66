/*
 * Handles the reply to the catalogue-side delete. The catalogue side is marked done before the
 * success check. A success key then asks the activity to finish if done, and any other reply hides
 * progress and shows a connection error.
 */
package com.soldebex.seller.inventory;

import com.android.volley.Response;

import org.json.JSONObject;

class DeleteResponseListener implements Response.Listener<JSONObject> {


    final DeleteInventoryActivity activity;

    DeleteResponseListener(DeleteInventoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject pResponse) {
        handleDeleteResponse(pResponse);
    }

    public void handleDeleteResponse(JSONObject pResponse) {


        if (activity.destroyed) {
            return;
        }

        activity.catalogsDeleted = true;

        if (pResponse.has("success")) {
            activity.finishIfDone();
        } else {
            activity.hideProgress();
            activity.showConnectionError();
        }
    }
}
