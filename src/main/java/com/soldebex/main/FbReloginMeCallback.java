/*
 * Handles the Graph response for the current user. On error it shows the login error. Otherwise it
 * reads the user's id, name, email, picture URL and whether they manage any pages, and passes
 * these with the current access token to the activity's registerUser.
 */
package com.soldebex.main;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONObject;

import logging.core.AppLogger;

class FbReloginMeCallback implements GraphRequest.Callback {
    private final FbReloginActivity activity;

    FbReloginMeCallback(FbReloginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted(GraphResponse response) {
        JSONObject meJson = response.getJSONObject();
        AppLogger.debug("me %s", response.toString());
        if (response.getError() != null) {
            activity.showLoginError();
        } else {
            final String fbUid = meJson.optString("id");
            final String fbName = meJson.optString("name");
            final String fbEmail = meJson.optString("email");
            // The picture URL is read from picture.data.url with every backslash removed.
            final String fbPicture = meJson.optJSONObject("picture").optJSONObject("data")
                    .optString("url").replace("\\", "");
            // True only when accounts exists, has a data array, and that array has at least one
            // entry.
            final boolean hasPages = meJson.optJSONObject("accounts") != null &&
                    meJson.optJSONObject("accounts").optJSONArray("data") != null &&
                    meJson.optJSONObject("accounts").optJSONArray("data").length() > 0;

            // The user id is prefixed with the provider, so id 123 is registered as fb_123.
            activity.registerUser(
                    "fb", "fb_" + fbUid, AccessToken.getCurrentAccessToken().getToken(),
                    fbName, fbEmail, fbPicture, hasPages
            );
        }
    }
}
