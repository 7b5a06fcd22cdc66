package com.soldebex.supply;

import com.android.volley.Response;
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
            c.a.a_2.a("Response fetched successfully: %s", response.toString());
            activity.hideProgressDialog();
            try {
                JSONObject productData = response.getJSONObject("data");
                activity.product = activity.app.getGson().a(productData.toString(), Product.class);
                activity.bindProduct();
            } catch (NumberFormatException | JSONException e) {
                activity.showConError();
                c.a.a_2.b(e, e.getMessage());
            }
        }
    }
}
