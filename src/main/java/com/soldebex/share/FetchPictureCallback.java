package com.soldebex.share;

import org.json.JSONException;
import org.json.JSONObject;

import util.log.AppLogger;

class FetchPictureCallback implements com.facebook.ac {

    final FbShareActivity activity;

    FetchPictureCallback(FbShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(com.facebook.am response) {
        JSONObject jsonObject = response.b();

        try {
            JSONObject pictureJSON = jsonObject.getJSONObject("data");
            activity.text = pictureJSON.getString("url");
            com.squareup.picasso.aj.a(activity.context).a(activity.text).a(activity.displayPicture);
        } catch (JSONException ex) {
            AppLogger.info(ex.toString());
        }
    }
}
