/*
 * Turns the validation reply into a dialog state. An error key or an unreadable reply closes the
 * dialog with the connection toast; otherwise the valid field chooses between the valid and
 * invalid layouts.
 */
package com.soldebex.main;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

class ReferralValidateResponseListener implements Response.Listener {
    final ReferralCodeDialog dialog;

    ReferralValidateResponseListener(ReferralCodeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResponse(Object response) {
        handleResponse((JSONObject) response);
    }

    public void handleResponse(JSONObject response) {
        // Ignores replies that arrive after the dialog has been removed, when its views and
        // activity are no longer available.
        if (!dialog.isAdded()) return;
        try {
            if (response.has("error")) {
                dialog.showConnectionError();
                dialog.dismissAllowingStateLoss();
            } else {
                String validFlag = response.getString("valid");
                // Only the exact string "1" counts as valid, and getString also turns a numeric 1
                // into "1"; values such as "0", "true" or "01" all show the invalid layout.
                boolean isValid = validFlag.equals("1");
                dialog.showValidity(isValid);
            }
        } catch (JSONException e) {
            dialog.showConnectionError();
            e.printStackTrace();
            dialog.dismissAllowingStateLoss();
        }
    }
}
