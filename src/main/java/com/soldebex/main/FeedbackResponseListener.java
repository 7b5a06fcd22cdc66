/*
 * Volley success callback. It hides MainActivity's progress dialog, then shows a thank-you toast
 * if the JSON response has a "success" key, or the activity's connection error if it does not.
 */
package com.soldebex.main;

import android.widget.Toast;

import com.android.volley.Response;

import org.json.JSONObject;

class FeedbackResponseListener implements Response.Listener {
    final MainActivity activity;

    FeedbackResponseListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        // The cast requires the request to deliver a JSONObject; any other type throws
        // ClassCastException.
        onFeedbackResponse((JSONObject) response);
    }

    public void onFeedbackResponse(JSONObject response) {
        activity.hideProgressDialog();
        if (response.has("success"))
            Toast.makeText(activity.ctx, "Thanks for the feedback!",
                    Toast.LENGTH_LONG).show();
        else
            activity.showConError();
    }
}
