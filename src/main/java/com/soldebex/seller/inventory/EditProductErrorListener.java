/*
 * Handles a failed product edit request by hiding progress, logging the Volley error and showing
 * the upload error.
 */
package com.soldebex.seller.inventory;

import com.android.volley.VolleyError;

class EditProductErrorListener implements com.android.volley.Response.ErrorListener {

    private EditProductActivity activity;

    EditProductErrorListener(EditProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // The destroyed check keeps the listener from touching views after the screen is gone.
        if (!activity.destroyed) {
            activity.hideProgress();
            timber.log.Timber.e(volleyError, volleyError.getMessage());
            activity.showUploadError();
        }
    }
}
