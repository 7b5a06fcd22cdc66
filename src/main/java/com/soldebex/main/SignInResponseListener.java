package com.soldebex.main;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import com.android.volley.Response;
import com.soldebex.onboarding.CreateShopActivity;
import com.soldebex.onboarding.ImportShopActivity;

import org.json.JSONException;
import org.json.JSONObject;

import com.analytics.user.Analytics;

class SignInResponseListener implements Response.Listener {
    final WelcomeActivity activity;
    final boolean fbLogin;
    final String email;
    final String name;

    SignInResponseListener(WelcomeActivity activity, boolean fbLogin, String email, String name) {
        this.activity = activity;
        this.fbLogin = fbLogin;
        this.email = email;
        this.name = name;
    }

    @Override
    public void onResponse(Object o) {
        handleResponse((JSONObject) o);
    }

    public void handleResponse(JSONObject response) {
        if (activity.destroyed) return;

        activity.hideProgress();
        try {
            JSONObject data = response.getJSONObject("data");
            String userId = data.getString("id");
            if (userId.length() > 0) {
                SharedPreferences.Editor editor = activity.prefs.edit();
                editor.putString("USER_ID", userId);
                editor.putBoolean("IS_SIGNED_IN", true);
                editor.putBoolean("IS_FB_LOGIN", true);
                editor.putBoolean("IS_FB_PAGE_NA", !fbLogin);

                final String distinctId = activity.mixpanelApi.getDistinctId();

                activity.mixpanelApi.alias(userId, distinctId);
                activity.mixpanelApi.identify(distinctId);

                activity.mixpanelApi.getPeople().identify(distinctId);

                activity.mixpanelApi.getPeople().set("$distinct_id", userId);

                activity.app.registerSuperProperty("Unique UserID", userId);
                Analytics.setUserId(userId);
                Analytics.setUserEmail(email);
                Analytics.setUserName(name);

                activity.app.incrementPeopleProperty("No. of Log Ins", 1.0);
                activity.mixpanelApi.getPeople().increment("No. of Log Ins", 1.0);

                activity.mixpanelApi.track("App Sign Up");

                boolean isSeller = false;
                if (data.has("seller_id") && data.getString("seller_id").length() > 0) {
                    editor.putBoolean("IS_SELLER_SIGNED_IN", true);
                    editor.putString("SELLER_ID", data.getString("seller_id"));
                }
                if (data.has("store_id") && data.getString("store_id").length() > 0) {
                    isSeller = true;
                    editor.putString("SELLER_STORE_ID", data.getString("store_id"));
                } else {
                    isSeller = false;
                }

                if (data.has("store_phone"))
                    editor.putString("PHONE_NUMBER", data.getString("store_phone"));

                if (data.has("referral_success"))
                    editor.putBoolean("IS_REFERRAL_APPLIED", data.getString("referral_success").equals("1"));

                activity.setResult(Activity.RESULT_OK, null);

                Intent intent;
                boolean isFbPageSet = activity.prefs.getBoolean("IS_FB_PAGE_SET", false);
                if (isSeller) {
                    if (isFbPageSet || !fbLogin) {
                        intent = new Intent(activity.activity, MainActivity.class);
                    } else {
                        intent = new Intent(activity.activity, SetDefaultFbPageActivity.class);
                    }
                } else {
                    if (fbLogin)
                        intent = new Intent(activity.activity, ImportShopActivity.class);
                    else
                        intent = new Intent(activity.activity, CreateShopActivity.class);
                }

                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                int color = Color.GRAY;
                Drawable drawable = activity.progressBar.getIndeterminateDrawable();
                drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);

                activity.startActivity(intent);

                if (!activity.prefs.getBoolean("IS_GCM_REGISTERED", false)) {
                    activity.checkPlayServicesAndRegister();
                }

                editor.apply();
                activity.mixpanelApi.flush();
                activity.finish();

            } else {
                activity.showLoginError();
            }
        } catch (JSONException e) {
            activity.showLoginError();
            e.printStackTrace();
        }
    }
}
