/*
 * Shows the name from a Graph API response in the activity's username view. A response without a
 * JSON body is ignored, and a missing name field is only logged.
 */
package com.soldebex.share;

import org.json.JSONException;
import org.json.JSONObject;

import logging.core.AppLogger;

class FetchPageNameCallback implements com.facebook.GraphRequest.Callback {

    final FbShareActivity activity;

    FetchPageNameCallback(FbShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted(com.facebook.GraphResponse response) {
        JSONObject jsonObject = response.getJSONObject();
        if (jsonObject == null) {
            return;
        }
        try {
            String name = jsonObject.getString("name");
            AppLogger.info(name);
            // SavePageCallback and WallPostCallback later read this view's text back as the name
            // they store.
            activity.username.setText(name);
        } catch (JSONException ex) {
            AppLogger.info(ex.toString());
        }
    }
}
