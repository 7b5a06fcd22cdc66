package com.soldebex.seller.inventory;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import timber.log.Timber;

class ProductLoadErrorListener implements Response.ErrorListener {
    final EditProductActivity activity;

    ProductLoadErrorListener(EditProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (!activity.destroyed) {
            activity.hideProgress();
            Timber.e(error, error.getMessage());
            activity.showUploadError();
        }
    }
}
