/*
 * Parses the raw upload response string as JSON. A success key stores the logo URL, sets the step
 * to LOGO_UPLOADED and advances the flow; a missing key or unparseable text shows a connection
 * error.
 */
package com.soldebex.onboarding;

import org.json.JSONException;
import org.json.JSONObject;

import logging.core.AppLogger;

// Upload answer {success: logo url}: keeps the url and goes on to create the store.
class LogoUploadResponseListener implements com.android.volley.Response.Listener<String> {
    final CreateShopActivity activity;

    LogoUploadResponseListener(CreateShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        if (activity.destroyed) return;
        // Progress is hidden before parsing, so every outcome below leaves it hidden.
        activity.hideProgress();
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("success")) {
                activity.logoUrl = jsonObject.getString("success");
                // The step is set before advanceFlow is called, so the flow goes on from the
                // uploaded state.
                activity.flowState = OnboardingStep.LOGO_UPLOADED;
                activity.advanceFlow();
            } else {
                activity.showConnectionError();
            }
        } catch (JSONException e) {
            AppLogger.logError(e, e.getMessage());
            activity.showConnectionError();
        }
    }
}
