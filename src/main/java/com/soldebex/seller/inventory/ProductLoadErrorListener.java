package com.soldebex.seller.inventory;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import c.a.a_2;

class ProductLoadErrorListener implements Response.ErrorListener {
    final EditProductActivity activity;

    ProductLoadErrorListener(EditProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (!activity.destroyed) {
            activity.hideProgress();
            a_2.b(error, error.getMessage());
            activity.showUploadError();
        }
    }
}
