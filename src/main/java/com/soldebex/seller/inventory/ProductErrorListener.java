/*
 * Logs a failed request and shows the upload error while the activity is alive; unlike the other
 * error listeners here, it leaves the progress indicator as it is.
 */
package com.soldebex.seller.inventory;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ProductErrorListener implements Response.ErrorListener {
    final AddProductActivity activity;

    ProductErrorListener(AddProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError e) {
        if (!activity.destroyed) {
            timber.log.Timber.e(e, e.getMessage());
            activity.showUploadError();
        }
    }
}
