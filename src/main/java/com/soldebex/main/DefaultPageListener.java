package com.soldebex.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.android.volley.Response;

import org.json.JSONObject;

class DefaultPageListener implements Response.Listener {
    final SetDefaultFbPageActivity activity;
    final Context context;
    final String pageName;

    DefaultPageListener(SetDefaultFbPageActivity activity, Context context, String pageName) {
        this.activity = activity;
        this.context = context;
        this.pageName = pageName;
    }

    @Override
    public void onResponse(Object o) {
        handleResponse((JSONObject) o);
    }

    public void handleResponse(JSONObject response) {
        if (activity.destroyed) return;

        if (response.has("success")) {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            editor.putBoolean("IS_FB_PAGE_SET", true);
            editor.commit();
            if (pageName != null) {
                activity.app.registerSuperProperty("Page Name", pageName);
                activity.analytics.getPeople().set("Page Name", pageName);
                activity.analytics.flush();
            }
            activity.openNextScreen();
        } else {
            activity.pendingAction = SetDefaultPageAction.PENDING_ACTION_ERROR;
            activity.runPendingAction();
            activity.showConnectionError();
        }
        activity.hideProgress();
    }
}
