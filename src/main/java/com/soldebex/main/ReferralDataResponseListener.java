/*
 * Fills in the referrals screen from the server's reply. A reply with an error key, or one missing
 * the data fields, shows the failure toast and stops the spinner. Otherwise it reveals the
 * content, stores the balance, code and link on the activity and displays the balance and code.
 */
package com.soldebex.main;

import android.view.View;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

class ReferralDataResponseListener implements Response.Listener {
    final ReferralsActivity activity;

    ReferralDataResponseListener(ReferralsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        // The raw Listener type receives an Object; the request must deliver a JSONObject, or this
        // cast throws.
        handleResponse((JSONObject) response);
    }

    public void handleResponse(JSONObject response) {
        // Skips every update once the activity is finishing, since its views may already be going
        // away.
        if (activity.isFinishing()) return;
        try {
            if (response.has("error")) {
                activity.showLoginFailedToast();
                activity.progressWheel.stopSpinning();
            } else {
                // The content is revealed before the fields are parsed, so a reply with a missing
                // field leaves the layout visible alongside the failure toast.
                activity.contentLayout.setVisibility(View.VISIBLE);
                activity.progressWheel.stopSpinning();
                JSONObject data = response.getJSONObject("data");
                // The balance is kept as the text the server sent; for example, "250" is displayed
                // as "RS. 250".
                activity.referralMessage = data.getString("balance");
                activity.referralCode = data.getString("code");
                activity.referralUrl = data.getString("link");
                activity.balanceView.setText("RS. " + activity.referralMessage);
                // The subtext is hidden only for an exact "0"; values such as "0.00" or "00" still
                // show it.
                if (activity.referralMessage.equalsIgnoreCase("0")) {
                    activity.referralSubtextView.setVisibility(View.GONE);
                } else {
                    activity.referralSubtextView.setVisibility(View.VISIBLE);
                }
                activity.referralCodeView.setText(activity.referralCode);
            }
        } catch (JSONException e) {
            activity.showLoginFailedToast();
            timber.log.Timber.e(e, e.getMessage());
            activity.progressWheel.stopSpinning();
        }
    }
}
