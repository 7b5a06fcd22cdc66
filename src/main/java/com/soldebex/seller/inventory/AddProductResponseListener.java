/*
 * Handles the server's reply to an add-product request for AddProductActivity. If the activity is
 * still alive, it records the product's details and upload counters for analytics. It then reads
 * the new product id from the reply and moves the activity's upload sequence forward through
 * advanceUpload. A reply without that id shows the upload error instead. The activity's
 * extraParams map and its prefs are shared state that this code writes.
 */
package com.soldebex.seller.inventory;

import com.android.volley.Response;
import com.soldebex.utils.AppHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class AddProductResponseListener implements Response.Listener {
    final AddProductActivity activity;
    /**
     * Product JSON supplied by the caller; its fields feed the analytics map, while the product id
     * comes from the server reply.
     */
    final JSONObject product;

    AddProductResponseListener(AddProductActivity activity, JSONObject product) {
        this.activity = activity;
        this.product = product;
    }

    @Override
    public void onResponse(Object o) {
        handleAddProductResponse((JSONObject) o);
    }

    public void handleAddProductResponse(JSONObject response) {
        // Callbacks that arrive after the activity is destroyed are ignored, so no views, prefs or
        // analytics are touched.
        if (!activity.destroyed) {
            activity.hideProgress();
            timber.log.Timber.d("Adding product");
            try {
                // Each get throws JSONException if its key is absent; the catch then skips the
                // remaining puts, but the counters and id parsing below still run.
                activity.extraParams.put("Product name", product.get("name"));
                activity.extraParams.put("Product cost", product.get("price"));
                activity.extraParams.put("Product category", activity.categoryName);
                activity.extraParams.put("Shipping Time", product.get("shipping_time"));
                activity.extraParams.put("Delivery Charges", product.get("shipping_charges"));
                activity.extraParams.put("Offer Price", product.get("offer_price"));
                activity.extraParams.put("Quantity", AddProductActivity.callSumQuantities(activity, product));

                // Variations count only when the switch is on and at least one variation exists;
                // the switch on with an empty list records false.
                if (activity.variationSwitch.isChecked() && activity.variations.size() != 0) {
                    activity.extraParams.put("Variations Added", true);
                } else {
                    activity.extraParams.put("Variations Added", false);
                }
            } catch (JSONException e) {
                timber.log.Timber.e(e, e.getMessage());
            }

            activity.application.incrementPeopleProperty("Total Uploaded Products", 1.0);
            // The price text is parsed again for each counter, so the application-level and
            // metrics-level people profiles get the same increments.
            activity.application.incrementPeopleProperty("Added Products Cost", AppHelper.parseDouble(activity.priceInput.getText().toString()));
            activity.metrics.getPeople().increment("Total Uploaded Products", 1.0);
            activity.metrics.getPeople().increment("Added Products Cost", AppHelper.parseDouble(activity.priceInput.getText().toString()));

            String date = AppHelper.utcTimestamp();
            Map<String, Object> people = new HashMap<String, Object>();
            Map<String, Object> incrementMetrics = new HashMap<String, Object>();

            people.put("Last Upload Date", date);
            incrementMetrics.put("Last Upload Date", date);

            // UPLOAD_INDEX holds the ordinal of this upload and defaults to 1 when absent; a first
            // call reads 1, stores 2 and records the first-upload date, and the call that reads 10
            // records the tenth.
            int uploadsCount = activity.prefs.getInt("UPLOAD_INDEX", 1);
            activity.prefs.edit().putInt("UPLOAD_INDEX", uploadsCount + 1).apply();

            if (uploadsCount == 1) {
                people.put("1st Upload Date", date);
                incrementMetrics.put("1st Upload Date", date);
            } else if (uploadsCount == 10) {
                people.put("10th Upload Date", date);
                incrementMetrics.put("10th Upload Date", date);
            }

            // Analytics are sent before the reply is parsed, so they are recorded even when the
            // product id turns out to be missing.
            activity.metrics.getPeople().setMap(incrementMetrics);
            activity.metrics.registerSuperPropertiesMap(people);
            activity.metrics.trackMap("Upload Products", activity.extraParams);

            try {
                // The server-assigned id is stored before the state change and the advanceUpload
                // call, which continues the upload from PRODUCT_UPLOADED.
                activity.sellerProductId = response.getJSONObject("data").getString("product_id");
                activity.uploadState = ProductUploadState.PRODUCT_UPLOADED;
                activity.advanceUpload();
            } catch (JSONException e) {
                activity.showUploadError();
                e.printStackTrace();
            }
        }
    }
}
