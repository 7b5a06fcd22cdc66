/*
 * On a failed validation request, logs the Volley error, shows the connection toast and closes the
 * dialog, so a network failure never shows the invalid-code layout.
 */
package com.soldebex.main;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ReferralValidateErrorListener implements Response.ErrorListener {
    final ReferralCodeDialog dialog;

    ReferralValidateErrorListener(ReferralCodeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("LOCAL_WIZARD", error.toString());
        dialog.showConnectionError();
        dialog.dismissAllowingStateLoss();
    }
}
