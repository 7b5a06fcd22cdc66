package com.soldebex.seller.inventory;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import timber.log.Timber;

class ImageUploadErrorListener implements Response.ErrorListener {
    final EditProductActivity activity;

    ImageUploadErrorListener(EditProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (!activity.destroyed) {
            Timber.e(error, error.getMessage());
            activity.showUploadError();
        }
    }
}
