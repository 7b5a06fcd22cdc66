/*
 * Handles the reply to an edit request on the activity. It closes the progress dialog, then sets
 * the edit result and finishes when the reply has a success key, and shows the connection error
 * otherwise. Nothing runs once the activity is destroyed.
 */
package com.soldebex.supply;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

class EditProductResponseListener implements Response.Listener<JSONObject> {
    final SupplyProductActivity activity;

    EditProductResponseListener(SupplyProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        handleResponse(response);
    }

    public void handleResponse(JSONObject response) {
        if (!activity.destroyed) {
            activity.hideProgressDialog();
            timber.log.Timber.d("Editing product %s", response);
            try {
                // The value is discarded: getString throws JSONException when the key is missing,
                // and that exception is what sends the reply to the error branch.
                response.getString("success");
                activity.setEditResult();
                activity.finish();
            } catch (JSONException e) {
                activity.showConError();
                timber.log.Timber.e(e, e.getMessage());
            }
        }
    }
}
