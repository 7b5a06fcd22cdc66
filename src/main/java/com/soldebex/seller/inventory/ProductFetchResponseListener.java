/*
 * Turns a fetched product reply into a Product object using the application's Gson, then has the
 * activity fill its form from it. The data object is converted back to text for Gson. A missing
 * data key, bad JSON syntax or an unparsable number each show the upload error instead.
 */
package com.soldebex.seller.inventory;

import com.android.volley.Response;
import com.google.gson.JsonSyntaxException;
import com.soldebex.model.Product;

import org.json.JSONException;
import org.json.JSONObject;

class ProductFetchResponseListener implements Response.Listener {
    final AddProductActivity activity;

    ProductFetchResponseListener(AddProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object o) {
        handleProductResponse((JSONObject) o);
    }

    public void handleProductResponse(JSONObject jsonArray) {
        if (!activity.destroyed) {
            timber.log.Timber.d("fetchProductAndUpdateForm response: %s", jsonArray);
            // Progress is hidden before parsing, so it goes away whether parsing succeeds or
            // fails.
            activity.hideProgress();

            try {
                JSONObject jsonObject = jsonArray.getJSONObject("data");
                activity.sellerProduct = activity.application.getGson().fromJson(jsonObject.toString(), Product.class);
                activity.populateFromProduct();

            } catch (NumberFormatException e) {
                activity.showUploadError();
                e.printStackTrace();
            } catch (JSONException e) {
                activity.showUploadError();
                e.printStackTrace();
            } catch (JsonSyntaxException e) {
                activity.showUploadError();
                e.printStackTrace();
            }
        }
    }
}
