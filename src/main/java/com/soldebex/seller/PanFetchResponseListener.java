/*
 * Fills the PAN form from a fetch reply. The first entry of the "data" array supplies the document
 * id, number and photo URL. These are stored on the activity and shown in the number field and
 * image view, and the add-photo placeholder is swapped for the photo container. An empty array
 * leaves the form unchanged, while an "error" key or malformed JSON shows a connection error.
 */
package com.soldebex.seller;

import android.view.View;

import com.android.volley.Response;
import com.squareup.picasso.Picasso;

import logging.core.AppLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PanFetchResponseListener implements Response.Listener<JSONObject> {
    final PanUploadActivity activity;

    PanFetchResponseListener(final PanUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(final JSONObject response) {
        handleFetchResponse(response);
    }

    public void handleFetchResponse(JSONObject response) {
        if (!activity.destroyed) {
            activity.dismissProgressDialog();
            // Logs the raw reply before the error check, so failed replies are logged too.
            AppLogger.info("fetchPAN response: %s", response);
            if (response.has("error")) {
                activity.showConnectionError();
            } else {
                try {
                    // Received fetchPAN response
                    AppLogger.info("fetchPAN response: %s", response.toString(4));
                    JSONArray dataArray = response.getJSONArray("data");

                    if (dataArray.length() > 0) {
                        // Only the first entry is read; any further entries are ignored.
                        JSONObject dataObj = dataArray.getJSONObject(0);
                        activity.docId = dataObj.getString("doc_id");
                        activity.originalPanNumber = dataObj.getString("doc_num");
                        activity.existingPanPhoto = dataObj.getString("image");

                        activity.panNumberField.setText(activity.originalPanNumber);
                        // Picasso loads the photo asynchronously, scaled to fill the view and
                        // cropped around its centre.
                        Picasso.with(activity.context).load(activity.existingPanPhoto).fit().centerCrop().into(activity.panPhotoView);
                        // INVISIBLE hides the placeholder but keeps its space in the layout.
                        activity.addPhotoContainer.setVisibility(View.INVISIBLE);
                        activity.panPhotoContainer.setVisibility(View.VISIBLE);
                    }

                } catch (JSONException e) {
                    activity.dismissProgressDialog();
                    activity.showConnectionError();
                    AppLogger.error(e, e.getMessage());
                }
            }
        }
    }
}
