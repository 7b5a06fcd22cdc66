/*
 * Reads the picture URL from the response's data object, keeps it in activity.text and loads it
 * into the display picture with Picasso. A missing body returns silently, and missing fields are
 * only logged.
 */
package com.soldebex.share;

import org.json.JSONException;
import org.json.JSONObject;

import logging.core.AppLogger;

class FetchPictureCallback implements com.facebook.GraphRequest.Callback {

    final FbShareActivity activity;

    FetchPictureCallback(FbShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted(com.facebook.GraphResponse response) {
        JSONObject jsonObject = response.getJSONObject();
        if (jsonObject == null) {
            return;
        }

        try {
            JSONObject pictureJSON = jsonObject.getJSONObject("data");
            // SavePageCallback and WallPostCallback later save activity.text as the profile
            // picture URL.
            activity.text = pictureJSON.getString("url");
            com.squareup.picasso.Picasso.with(activity.context).load(activity.text).into(activity.displayPicture);
        } catch (JSONException ex) {
            AppLogger.info(ex.toString());
        }
    }
}
