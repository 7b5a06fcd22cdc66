/*
 * Success callback for the logout request. A JSON reply holding a "success" key clears every
 * stored preference, records a "Logged Out" event and restarts at LauncherActivity in a fresh
 * task; any other reply shows the connection error and leaves the seller signed in.
 */
package com.soldebex.main;

import android.content.Intent;

import com.android.volley.Response;

import org.json.JSONObject;

class LogoutResponseListener implements Response.Listener {
    final MainActivity activity;

    LogoutResponseListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        activity.hideProgressDialog();
        // Only the presence of the key is checked, not its value.
        if (!((JSONObject) response).has("success")) {
            activity.showConError();
            return;
        }
        // commit() writes synchronously, so the cleared preferences are on disk before the
        // launcher screen starts.
        activity.prefs.edit().clear().commit();
        activity.mixpanelAPI.track("Logged Out");
        activity.startActivity(new Intent(activity.ctx, LauncherActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        activity.finish();
    }
}
