/*
 * Handles the store creation answer. An error key is shown as a long toast and stops processing.
 * Otherwise it reads the new store's id and identifier, marks the step STORE_CREATED, saves them
 * with the form values, and reports analytics. It then either opens the link dialog for an
 * imported page or starts hand-holding in a fresh task.
 */
package com.soldebex.onboarding;

import android.content.Intent;
import android.widget.Toast;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

import logging.core.AppLogger;

// seller/add_store answer {data: {store_id, store_identifier, ...}} or {error}: keeps the new store, then an imported
// page's shop picks its link (and sets the page); a new shop, whose link was picked before, goes to hand-holding.
class StoreCreateResponseListener implements Response.Listener<JSONObject> {
    final CreateShopActivity activity;

    StoreCreateResponseListener(CreateShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        if (activity.destroyed) return;
        activity.hideProgress();
        // Checked first, so an answer that holds both error and data is treated as an error.
        if (response.has("error")) {
            Toast.makeText(activity.context, response.optString("error"), Toast.LENGTH_LONG).show();
            return;
        }
        try {
            // getJSONObject and getString throw if data or its keys are missing, which ends in the
            // connection error below. The logo uses optString, so it may be saved as empty.
            JSONObject data = response.getJSONObject("data");
            activity.storeId = data.getString("store_id");
            activity.identifier = data.getString("store_identifier");
            activity.storeCreatedNow = true;
            activity.flowState = OnboardingStep.STORE_CREATED;
            // Name and phone come from the form fields as they are now, not from the server
            // answer.
            activity.prefs.edit()
                    .putString("SELLER_STORE_ID", activity.storeId)
                    .putString("SELLER_STORE_IDENTIFIER", activity.identifier)
                    .putString("STORE_NAME", activity.shopNameField.getText().toString())
                    .putString("PHONE_NUMBER", activity.shopPhoneField.getText().toString())
                    .putString("SHOP_LOGO_URL", data.optString("logo"))
                    .apply();
            activity.mixpanel.getPeople().setMap(activity.buildPeopleProperties());
            activity.mixpanel.trackMap("Shop Created", activity.buildTrackingProperties());
            // flush asks the analytics library to send the queued profile update and event now,
            // before the screen may be replaced.
            activity.mixpanel.flush();
            if (activity.importExisting) {
                activity.showShopLinkDialog(activity.identifier);
            } else {
                Intent intent = new Intent(activity.context, HandHoldingActivity.class);
                // NEW_TASK together with CLEAR_TASK drops the existing back stack, so pressing
                // back on hand-holding does not return to this form.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(intent);
            }
        } catch (JSONException e) {
            AppLogger.logError(e, e.getMessage());
            activity.showConnectionError();
        }
    }
}
