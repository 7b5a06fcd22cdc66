/*
 * Handles a failed Volley request for the home screen by logging the error, showing the connection
 * error and then closing the progress dialog.
 */
package com.soldebex.fragment;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ErrorResponseListener implements Response.ErrorListener {

    final HomeFragment fragment;

    ErrorResponseListener(final HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("LOCAL_WIZARD", error.toString());
        fragment.showConnectionError();
        fragment.dismissProgressDialog();
    }
}
