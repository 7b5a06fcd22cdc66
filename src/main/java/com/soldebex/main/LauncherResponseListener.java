/*
 * Copies the launcher response's "data" object into LauncherActivity fields and preferences, then
 * calls openNextScreen. Account flags are read only for signed-in users, while the force-update
 * check runs for everyone.
 */
package com.soldebex.main;

import android.view.View;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

class LauncherResponseListener implements Response.Listener {
    final LauncherActivity activity;

    LauncherResponseListener(LauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        handleLauncherData((JSONObject) response);
    }

    public void handleLauncherData(JSONObject response) {
        timber.log.Timber.d("launcher %s", response.toString());
        activity.progressBar.setVisibility(View.GONE);
        try {
            JSONObject data = response.getJSONObject("data");

            // Each flag is true only when the string is exactly "1"; any other value counts as
            // false. A missing key throws JSONException and skips every field after it.
            if (activity.isSignedIn) {

                activity.isFbLoginSet = data.getString("is_fb_login")
                        .equals("1");
                activity.isFbPageSet = data.getString("is_fb_page_set")
                        .equals("1");

                // isFbPageNA is only ever raised here, never cleared, so an earlier true value
                // survives.
                if (activity.isFbPageNa())
                    activity.isFbPageNA = true;

                activity.isGcmRegistered = data.getString("is_gcm_set")
                        .equals("1");

                // user phone number
                if (data.has("store_phone")) {
                    String phone = data.getString("store_phone");
                    activity.prefs.edit().putString("PHONE_NUMBER", phone)
                            .apply();
                }

                String isSupplyEnabled = data.getString("is_supply_enabled");
                activity.prefs.edit()
                        .putBoolean("IS_SUPPLY_ENABLED", isSupplyEnabled.equals("1"))
                        .apply();
            }

            // An update is forced only when force_update is "1" (any case) and a message is
            // present; without the message the flag is ignored.
            if (data.has("force_update") && data.getString("force_update")
                    .equalsIgnoreCase("1") && data.has("force_update_message")) {
                activity.updateRequired = true;
                activity.updateMessage = data
                        .getString("force_update_message");
            }
            activity.openNextScreen();
        } catch (JSONException e) {
            timber.log.Timber.e(e, e.getMessage());
            activity.openNextScreen();
        }
    }
}
