/*
 * Volley error callback for LauncherActivity. It hides the progress bar, logs the error and shows
 * a long toast asking the user to check the connection. openNextScreen is not called, so the
 * launcher stays on its current screen.
 */
package com.soldebex.main;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class LauncherErrorListener implements Response.ErrorListener {
    final LauncherActivity activity;

    LauncherErrorListener(LauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.progressBar.setVisibility(View.GONE);
        timber.log.Timber.e(error, error.getMessage());
        Toast.makeText(
                activity.launcherContext,
                "Internet connection error. Please make sure you are connected and try again.",
                Toast.LENGTH_LONG).show();
    }
}
