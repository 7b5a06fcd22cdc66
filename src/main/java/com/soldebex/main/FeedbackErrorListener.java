/*
 * Volley error callback that hides MainActivity's progress dialog and logs the error; the user is
 * shown no message.
 */
package com.soldebex.main;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class FeedbackErrorListener implements Response.ErrorListener {
    final MainActivity activity;

    FeedbackErrorListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.hideProgressDialog();
        timber.log.Timber.e(error, error.getMessage());
    }
}
