package com.soldebex.seller.inventory;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import timber.log.Timber;

class CategoriesErrorListener2 implements Response.ErrorListener {
    final EditCatalogueActivity activity;

    CategoriesErrorListener2(EditCatalogueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (!activity.isDestroyed) {
            activity.hideProgress();
            Timber.e(error, error.getMessage());
            activity.showUploadError();
        }
    }
}
