/*
 * Handles the PAN upload reply. After the progress dialog is dismissed, an "error" key shows a
 * connection error; otherwise the reply is logged and the activity navigates back. Nothing happens
 * once the activity is destroyed.
 */
package com.soldebex.seller;

import com.android.volley.Response;

import logging.core.AppLogger;

import org.json.JSONException;
import org.json.JSONObject;

class PanUploadResponseListener implements Response.Listener<JSONObject> {
    final PanUploadActivity activity;

    PanUploadResponseListener(final PanUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(final JSONObject response) {
        handleUploadResponse(response);
    }

    public void handleUploadResponse(JSONObject response) {
        if (!activity.destroyed) {
            activity.dismissProgressDialog();
            if (response.has("error")) {
                activity.showConnectionError();
            } else {
                try {
                    // Received uploadPAN response
                    AppLogger.info("uploadPAN response: %s", response.toString(4));
                    activity.navigateBack();

                } catch (JSONException e) {
                    activity.dismissProgressDialog();
                    activity.showConnectionError();
                    AppLogger.error(e, e.getMessage());
                }
            }
        }
    }
}
