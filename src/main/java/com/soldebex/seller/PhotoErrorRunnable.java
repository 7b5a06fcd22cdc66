/*
 * Reports a failed photo capture: logs the error message for debugging and shows the user a long
 * toast asking them to try again.
 */
package com.soldebex.seller;

import android.widget.Toast;

import timber.log.Timber;

class PhotoErrorRunnable implements Runnable {
    final PanUploadActivity activity;
    final String message;

    PhotoErrorRunnable(PanUploadActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        Timber.d("takePhoto onError: %s", message);
        Toast.makeText(activity.context, "Error while taking photo. Please try again.", Toast.LENGTH_LONG).show();
    }
}
