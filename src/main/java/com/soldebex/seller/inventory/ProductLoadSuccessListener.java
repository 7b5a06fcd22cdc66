package com.soldebex.seller.inventory;

import timber.log.Timber;

import com.android.volley.Response;
import com.google.gson.JsonSyntaxException;
import com.soldebex.model.Product;

import org.json.JSONException;
import org.json.JSONObject;

class ProductLoadSuccessListener implements Response.Listener {
    final EditProductActivity activity;

    ProductLoadSuccessListener(EditProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        handleProductResponse((JSONObject) response);
    }

    public void handleProductResponse(JSONObject jo) {
        if (!activity.destroyed) {
            Timber.d("Response fetched successfully: %s", jo.toString());
            activity.hideProgress();

            try {
                JSONObject data = jo.getJSONObject("data");
                activity.product = activity.app.getGson().fromJson(data.toString(), Product.class);
                activity.populateFields();

            } catch (NumberFormatException | JSONException | JsonSyntaxException e) {
                activity.showUploadError();
                Timber.e(e, e.getMessage());
            }

        }
    }
}
