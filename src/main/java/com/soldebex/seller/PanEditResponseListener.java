/*
 * Handles the PAN edit reply. After the progress dialog is dismissed, an "error" key shows a
 * connection error; otherwise the reply is logged and the activity navigates back. Nothing happens
 * once the activity is destroyed.
 */
package com.soldebex.seller;

import com.android.volley.Response;

import logging.core.AppLogger;

import org.json.JSONException;
import org.json.JSONObject;

class PanEditResponseListener implements Response.Listener<JSONObject> {
    final PanUploadActivity activity;

    PanEditResponseListener(final PanUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(final JSONObject response) {
        handleEditResponse(response);
    }

    public void handleEditResponse(JSONObject response) {
        if (!activity.destroyed) {
            activity.dismissProgressDialog();
            if (response.has("error")) {
                activity.showConnectionError();
            } else {
                try {
                    // Received edit response
                    AppLogger.info("editPan response: %s", response.toString(4));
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
