/*
 * Handles the reply to the product-side delete on the delete inventory screen. A success key marks
 * the product side done and asks the activity to finish if done; any other reply shows a
 * connection error and hides progress.
 */
package com.soldebex.seller.inventory;

import com.android.volley.Response;

import org.json.JSONObject;

class DeleteAllResponseListener implements Response.Listener<JSONObject> {


    final DeleteInventoryActivity activity;

    DeleteAllResponseListener(DeleteInventoryActivity activity) {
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

        if (pResponse.has("success")) {
            activity.productsDeleted = true;
            activity.finishIfDone();
        } else {
            activity.showConnectionError();
            activity.hideProgress();
        }
    }
}
