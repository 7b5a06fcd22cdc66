/*
 * Handles a successful registration response after relogin. It clears the relogin flag from the
 * default shared preferences, picks the next screen from the activity's page and store flags, and
 * starts it in a fresh task before finishing the relogin activity. If the response has no data
 * object, the activity shows its login error and no preference is changed.
 */
package com.soldebex.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.android.volley.Response;
import com.soldebex.onboarding.CreateShopActivity;
import com.soldebex.onboarding.ImportShopActivity;

import org.json.JSONException;
import org.json.JSONObject;

import logging.core.AppLogger;

class FbReloginResponseListener implements Response.Listener<JSONObject> {
    private final Context context;
    private final FbReloginActivity activity;

    FbReloginResponseListener(FbReloginActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onResponse(JSONObject response) {
        // While pendingPostLogin is set, the response is ignored entirely, and progress is not
        // hidden either.
        if (activity.pendingPostLogin) return;
        activity.hideProgress();

        try {
            // data is only logged, but if it is absent the lookup throws, skipping the preference
            // changes and navigation below.
            JSONObject data = response.getJSONObject("data");

            AppLogger.debug("fbrelogin postConnect %s", data);

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = prefs.edit();
            editor.remove("IS_RELOGIN_NEEDED").apply();

            Intent nextActivity;
            // Without a page set, the stored default page id and token are removed, and isFbPageNA
            // with isStoreCreated then choose the screen. For example, no page available and no
            // store leads to CreateShopActivity, while a page available and a store leads to
            // SetDefaultFbPageActivity.
            if (!activity.isFbPageSet) {
                editor.remove("DEFAULT_FB_PAGE_ID").apply();
                editor.remove("DEFAULT_FB_PAGE_TOKEN").apply();
                if (activity.isFbPageNA) {
                    if (activity.isStoreCreated) {
                        nextActivity = new Intent(context, MainActivity.class);
                    } else {
                        nextActivity = new Intent(context, CreateShopActivity.class);
                    }
                } else {
                    if (activity.isStoreCreated) {
                        nextActivity = new Intent(context, SetDefaultFbPageActivity.class);
                    } else {
                        nextActivity = new Intent(context, ImportShopActivity.class);
                    }
                }
            } else {
                if (activity.isStoreCreated) {
                    nextActivity = new Intent(context, MainActivity.class);
                } else {
                    nextActivity = new Intent(context, ImportShopActivity.class);
                }
            }
            // Clearing the task means pressing back on the next screen does not return to the
            // relogin flow.
            nextActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(nextActivity);
            activity.finish();
        } catch (JSONException e) {
            activity.showLoginError();
            e.printStackTrace();
        }
    }
}
