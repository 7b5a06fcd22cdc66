/*
 * Logs each memory-trim level the system reports to the app. The UI-hidden level is the only one
 * with an effect: it restarts the session tracking in AppTracking. Levels outside the cases listed
 * are ignored, and configuration changes and low-memory calls do nothing.
 */
package com.soldebex.main;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

import java.util.Date;

final class AppComponentCallbacks implements ComponentCallbacks2 {

    @Override
    public void onTrimMemory(int level) {
        switch (level) {
            case TRIM_MEMORY_BACKGROUND:
                timber.log.Timber.d("TRIM_MEMORY_BACKGROUND");
                break;
            case TRIM_MEMORY_COMPLETE:
                timber.log.Timber.d("TRIM_MEMORY_COMPLETE");
                break;
            case TRIM_MEMORY_MODERATE:
                timber.log.Timber.d("TRIM_MEMORY_MODERATE");
                break;
            case TRIM_MEMORY_RUNNING_CRITICAL:
                timber.log.Timber.d("TRIM_MEMORY_RUNNING_CRITICAL");
                break;
            case TRIM_MEMORY_RUNNING_LOW:
                timber.log.Timber.d("TRIM_MEMORY_RUNNING_LOW");
                break;
            case TRIM_MEMORY_RUNNING_MODERATE:
                timber.log.Timber.d("TRIM_MEMORY_RUNNING_MODERATE");
                break;
            // The UI-hidden level means the app's UI went to the background, so the first-open
            // flag is reset and the session start becomes the current time in milliseconds.
            case TRIM_MEMORY_UI_HIDDEN:
                timber.log.Timber.d("TRIM_MEMORY_UI_HIDDEN");
                AppTracking.firstOpenTracked = false;
                AppTracking.sessionStartMillis = new Date().getTime();
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onLowMemory() {

    }
}
