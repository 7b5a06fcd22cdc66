package com.soldebex.share;

import org.json.JSONException;
import org.json.JSONObject;

import util.log.AppLogger;

class FetchPageNameCallback implements com.facebook.ac {

    final FbShareActivity activity;

    FetchPageNameCallback(FbShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(com.facebook.am response) {
        JSONObject jsonObject = response.b();
        try {
            String name = jsonObject.getString("name");
            AppLogger.info(name);
            activity.username.setText(name);
        } catch (JSONException ex) {
            AppLogger.info(ex.toString());
        }
    }
}
