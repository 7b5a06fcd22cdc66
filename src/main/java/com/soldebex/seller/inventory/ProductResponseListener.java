/*
 * Handles the product fetch response on the success screen. It parses the "data" object into a
 * Product with the app's Gson, stores it on the activity and refreshes the views. A missing key,
 * bad JSON or a bad number shows a connection error instead.
 */
package com.soldebex.seller.inventory;

import com.android.volley.Response;
import com.google.gson.JsonSyntaxException;
import com.soldebex.model.Product;

import org.json.JSONException;
import org.json.JSONObject;

class ProductResponseListener implements Response.Listener {
    final AddProductSuccessActivity activity;

    ProductResponseListener(AddProductSuccessActivity activity) { this.activity = activity; }
    @Override
    public void onResponse(Object response) {
        // The cast requires Volley to deliver a JSONObject.
        parseResponse((JSONObject) response);
    }

    public void parseResponse(JSONObject response){
        // Returns before touching views if the activity was destroyed while the request was
        // pending.
        if(activity.destroyed) return;
        activity.hideProgress();
        try {
            JSONObject productObject = response.getJSONObject("data");
            activity.product = activity.app.getGson().fromJson(productObject.toString(), Product.class);
            activity.updateViews();
        } catch (NumberFormatException | JsonSyntaxException e) {
            activity.showConnectionError();
            e.printStackTrace();
        } catch (JSONException e) {
            activity.showConnectionError();
            e.printStackTrace();
        }
    }
}
