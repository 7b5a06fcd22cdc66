package com.soldebex.seller.inventory;

import org.json.JSONException;
import org.json.JSONObject;

class EditProductResponseListener implements com.android.volley.Response.Listener {

    private EditProductActivity _;

    EditProductResponseListener(EditProductActivity _) {
        this._ = _;
    }

    @Override
    public void onResponse(Object o) {
        handleResponse((JSONObject) o);
    }

    public void handleResponse(JSONObject response) {
        if (!_.destroyed) {
            _.hideProgress();
            timber.log.Timber.d("Editing product");

            try {
                response.getString("success");
                _.uploadState = UploadState.PRODUCT_UPLOADED;
                _.processUploadState();
            } catch (JSONException e) {
                _.showUploadError();
                timber.log.Timber.e(e, e.getMessage());
            }
        }
    }
}
