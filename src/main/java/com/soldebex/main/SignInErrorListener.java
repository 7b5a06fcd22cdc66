package com.soldebex.main;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class SignInErrorListener implements Response.ErrorListener {
    final WelcomeActivity activity;

    SignInErrorListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        Log.e("LOCAL_WIZARD", volleyError.toString());
        activity.showLoginError();
        activity.hideProgress();
    }
}
