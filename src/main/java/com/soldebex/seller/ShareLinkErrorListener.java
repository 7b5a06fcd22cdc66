/*
 * Handles a failed share-link request: unless the activity is finishing, logs the error, closes
 * the progress dialog and shows the connection error, leaving the selection screen open.
 */
package com.soldebex.seller;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

import timber.log.Timber;

class ShareLinkErrorListener implements ErrorListener {
    final MultiProductSelectionActivity activity;

    ShareLinkErrorListener(MultiProductSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if(activity.isFinishing()) return;
        Timber.e(error, error.getMessage());
        activity.dismissProgressDialog();
        activity.showConnectionError();
    }
}
