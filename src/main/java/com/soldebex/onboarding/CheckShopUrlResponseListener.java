/*
 * Handles the link-availability answer. It hides the spinner, then either records the typed
 * subdomain as the chosen identifier and shows the tick, or clears the identifier and shows the
 * cross.
 */
package com.soldebex.onboarding;

import android.view.View;

import com.android.volley.Response;

import org.json.JSONObject;

// is_url_available answer {available: "1"|"0"}: a free link becomes the identifier sent with the new store.
class CheckShopUrlResponseListener implements Response.Listener<JSONObject> {
    final CreateShopActivity activity;

    CheckShopUrlResponseListener(CreateShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        // All view work is skipped once the activity is destroyed.
        if (activity.destroyed) return;
        activity.spinnerShopUrl.setAlpha(0f);
        // optString gives "" when the key is missing, so a malformed answer counts as taken.
        if ("1".equals(response.optString("available"))) {
            activity.urlCheckState = 2;
            // Reads the field as it is when the answer arrives, not necessarily the text that was
            // sent for checking.
            activity.identifier = activity.subdomainField.getText().toString();
            activity.tickShopUrl.setVisibility(View.VISIBLE);
            activity.crossShopUrl.setVisibility(View.GONE);
        } else {
            activity.urlCheckState = 3;
            activity.identifier = null;
            activity.tickShopUrl.setVisibility(View.GONE);
            activity.crossShopUrl.setVisibility(View.VISIBLE);
        }
    }
}
