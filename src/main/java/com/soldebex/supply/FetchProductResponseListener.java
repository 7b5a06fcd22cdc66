/*
 * Turns a fetched product reply into a Product on the activity and binds it to the screen, and
 * does nothing once the activity is destroyed.
 */
package com.soldebex.supply;

import com.android.volley.Response;
import com.google.gson.JsonSyntaxException;
import com.soldebex.model.Product;

import org.json.JSONException;
import org.json.JSONObject;

class FetchProductResponseListener implements Response.Listener<JSONObject> {
    final SupplyProductActivity activity;

    FetchProductResponseListener(SupplyProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        handleResponse(response);
    }

    public void handleResponse(JSONObject response) {
        if (!activity.destroyed) {
            timber.log.Timber.d("Response fetched successfully: %s", response.toString());
            // Closed before parsing, so the dialog goes away on both success and failure.
            activity.hideProgressDialog();
            try {
                JSONObject productData = response.getJSONObject("data");
                // If getJSONObject or Gson throws, activity.product keeps its previous value and
                // bindProduct is not called.
                activity.product = activity.app.getGson().fromJson(productData.toString(), Product.class);
                activity.bindProduct();
            } catch (NumberFormatException | JSONException | JsonSyntaxException e) {
                activity.showConError();
                timber.log.Timber.e(e, e.getMessage());
            }
        }
    }
}
