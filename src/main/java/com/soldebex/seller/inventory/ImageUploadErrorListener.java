package com.soldebex.seller.inventory;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import c.a.a_2;

class ImageUploadErrorListener implements Response.ErrorListener {
    final EditProductActivity activity;

    ImageUploadErrorListener(EditProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (!activity.destroyed) {
            a_2.b(error, error.getMessage());
            activity.showUploadError();
        }
    }
}
