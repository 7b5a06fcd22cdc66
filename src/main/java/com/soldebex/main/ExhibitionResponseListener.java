package com.soldebex.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

import logging.core.AppLogger;

class ExhibitionResponseListener implements Response.Listener {
    final ExhibitionService service;
    final SharedPreferences.Editor editor;
    final Context context;

    ExhibitionResponseListener(ExhibitionService service, SharedPreferences.Editor editor, Context context) {
        this.service = service;
        this.editor = editor;
        this.context = context;
    }

    @Override
    public void onResponse(Object o) {
        handleResponse((JSONObject) o);
    }

    public void handleResponse(JSONObject response) {
        AppLogger.log("exhibition response: %s", response);
        try {
            if (response.has("data")) {
                JSONObject data = response.getJSONObject("data");
                editor.putString("EXHIBITION_BANNER", data.getString("banner"))
                        .putString("EXHIBITION_SHARE_CREATIVE", data.getString("share_image"))
                        .putString("EXHIBITION_SHARE_TEXT", data.getString("share_text"));
            } else {
                editor.remove("EXHIBITION_BANNER")
                        .remove("EXHIBITION_SHARE_CREATIVE")
                        .remove("EXHIBITION_SHARE_TEXT");
            }
            editor.apply();
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ExhibitionService.FETCH_COMPLETE_ACTION));
        } catch (JSONException e) {
            AppLogger.logError(e, e.getMessage());
        }
    }
}
