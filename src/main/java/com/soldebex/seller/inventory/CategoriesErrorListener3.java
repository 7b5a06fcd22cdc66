/*
 * Handles a failed category request for the edit screen by hiding progress, logging the error and
 * showing the upload error.
 */
package com.soldebex.seller.inventory;

import com.android.volley.VolleyError;

class CategoriesErrorListener3 implements com.android.volley.Response.ErrorListener {

    final private EditProductActivity activity;

    CategoriesErrorListener3(EditProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // Skipped after destroy so that no views of a finished activity are touched.
        if (!activity.destroyed) {
            activity.hideProgress();
            timber.log.Timber.e(volleyError, volleyError.getMessage());
            activity.showUploadError();
        }
    }
}
