/*
 * Handles a failed categories request: while the activity is alive, it hides the progress
 * indicator, logs the error and shows the upload error message.
 */
package com.soldebex.seller.inventory;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class CategoriesErrorListener implements Response.ErrorListener {
    final AddProductActivity activity;

    CategoriesErrorListener(AddProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError e) {
        // Ignored after destroy, so no views are touched.
        if (!activity.destroyed) {
            activity.hideProgress();
            timber.log.Timber.e(e, e.getMessage());
            activity.showUploadError();
        }
    }
}
