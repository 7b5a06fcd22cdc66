/*
 * Turns a successful catalogue response into a Catalog on the activity and displays it. Work
 * happens only while the activity is alive. A malformed payload shows the connection error
 * instead.
 */
package com.soldebex.seller.inventory;

import android.util.Log;

import com.android.volley.Response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.soldebex.model.Catalog;
import logging.core.AppLogger;

class CatalogResponseListener implements Response.Listener<JSONObject> {

    final AddCatalogSuccessActivity activity;

    CatalogResponseListener(AddCatalogSuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        parseCatalogue(response);
    }

    public void parseCatalogue(JSONObject response) {
        if (!activity.destroyed) {
            Log.d("LOCAL_WIZARD", "Response fetched successfully:" + response.toString());
            activity.hideProgress();
            // parsing json data
            try {
                JSONObject dataObj = response.getJSONObject("data");
                JSONArray productsArray = dataObj.getJSONArray("products");
                JSONArray coverImagesArray = dataObj.getJSONArray("cover_image");
                ArrayList<String> coverImages = new ArrayList<>();
                // Keeps at most two cover images: ["a","b","c"] yields ["a","b"] and ["a"] yields
                // ["a"]. An empty array throws at index 0 and ends in the connection error.
                coverImages.add(coverImagesArray.getString(0));
                if (coverImagesArray.length() > 1) {
                    coverImages.add(coverImagesArray.getString(1));
                }
                // An offer_price that is JSON null or absent becomes an empty string instead of
                // making getString throw.
                String offerPrice = dataObj.isNull("offer_price")
                        ? "" : dataObj.getString("offer_price");
                // Only the product count is kept, not the products themselves; for example, three
                // entries give 3.
                activity.catalogue = new Catalog(dataObj.getString("catalog_id"),
                        dataObj.getString("store_catalog_id"),
                        dataObj.getString("name"),
                        dataObj.getString("price"),
                        offerPrice,
                        productsArray.length(), coverImages);
                activity.showCatalogue();
            } catch (NumberFormatException | JSONException e) {
                // Progress was already hidden above, so a parse failure only swaps in the error
                // view and logs.
                activity.showConnectionError();
                AppLogger.logError(e, e.getMessage());
            }
        }
    }
}
