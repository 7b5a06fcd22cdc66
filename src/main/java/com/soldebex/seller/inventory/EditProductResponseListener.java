/*
 * Handles the reply to a product edit request by moving the upload state to PRODUCT_UPLOADED when
 * the reply carries a success field.
 */
package com.soldebex.seller.inventory;

import org.json.JSONException;
import org.json.JSONObject;

class EditProductResponseListener implements com.android.volley.Response.Listener {

    private EditProductActivity activity;

    EditProductResponseListener(EditProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object o) {
        handleResponse((JSONObject) o);
    }

    public void handleResponse(JSONObject response) {
        if (!activity.destroyed) {
            // Progress is hidden before parsing, so it goes away on both outcomes.
            activity.hideProgress();
            timber.log.Timber.d("Editing product");

            try {
                // Only the key's presence matters and its value is discarded; a missing key throws
                // and leads to the error branch.
                response.getString("success");
                activity.uploadState = UploadState.PRODUCT_UPLOADED;
                // The state is set first so that processUploadState acts on PRODUCT_UPLOADED.
                activity.processUploadState();
            } catch (JSONException e) {
                activity.showUploadError();
                timber.log.Timber.e(e, e.getMessage());
            }
        }
    }
}
