package com.soldebex.onboarding;

import android.view.View;

import com.android.volley.Response;

import org.json.JSONObject;

// seller/edit_url answer: {success, data.store_identifier} when the link was taken for the shop (tick), {error} when not (cross).
// urlCheckState: 0 checking, 1 nothing to check, 2 link ok, 3 link not available.
class EditUrlResponseListener implements Response.Listener<JSONObject> {
    final CreateShopActivity activity;

    EditUrlResponseListener(CreateShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        if (activity.destroyed) return;
        activity.spinnerShopUrl.setAlpha(0f);
        JSONObject data = response.optJSONObject("data");
        // Both a success key and a data object are needed. If either is missing, the link counts
        // as taken.
        if (response.has("success") && data != null) {
            activity.urlCheckState = 2;
            // The link the server set is used, which can differ from the typed text.
            activity.identifier = data.optString("store_identifier");
            // Saved so the identifier outlives this screen.
            activity.prefs.edit().putString("SELLER_STORE_IDENTIFIER", activity.identifier).apply();
            activity.tickShopUrl.setVisibility(View.VISIBLE);
            activity.crossShopUrl.setVisibility(View.GONE);
        } else {
            // Unlike the availability check, this keeps the earlier identifier.
            activity.urlCheckState = 3;
            activity.tickShopUrl.setVisibility(View.GONE);
            activity.crossShopUrl.setVisibility(View.VISIBLE);
        }
    }
}
