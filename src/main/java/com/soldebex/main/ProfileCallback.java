package com.soldebex.main;

import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONObject;

class ProfileCallback implements GraphRequest.Callback {
    final WelcomeActivity activity;

    ProfileCallback(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted(GraphResponse response) {
        JSONObject meResponse = response.getJSONObject();
        Log.d(WelcomeActivity.TAG, "me " + response.toString());
        if (response.getError() != null) {
            activity.showLoginError();
        } else {
            String fbId = meResponse.optString("id");
            String fbName = meResponse.optString("name");
            String fbEmail = meResponse.optString("email");
            String fbImage = meResponse.optJSONObject("picture").optJSONObject("data").optString("url").replace("\\", "");
            boolean isPageEnabled = meResponse.optJSONObject("accounts") != null && meResponse.optJSONObject("accounts").optJSONArray("data") != null && meResponse.optJSONObject("accounts").optJSONArray("data").length() > 0;
            activity.registerUser("fb", "fb_" + fbId, AccessToken.getCurrentAccessToken().getToken(), fbName, fbEmail, fbImage, isPageEnabled);
        }
    }
}
