/*
 * Handles a failed Volley request for the referral data: logs the error under the LOCAL_WIZARD
 * tag, shows the activity's failure toast and stops the progress wheel.
 */
package com.soldebex.main;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ReferralDataErrorListener implements Response.ErrorListener {
    final ReferralsActivity activity;

    ReferralDataErrorListener(ReferralsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("LOCAL_WIZARD", error.toString());
        activity.showLoginFailedToast();
        activity.progressWheel.stopSpinning();
    }
}
