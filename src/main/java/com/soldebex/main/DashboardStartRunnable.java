/*
 * Clears the FIRST_VISIT_DASHBOARD preference on the given MainActivity, then starts the stored
 * intent from that activity.
 */
package com.soldebex.main;

import android.content.Intent;

class DashboardStartRunnable implements Runnable {
    final MainActivity activity;
    final Intent intent;

    DashboardStartRunnable(MainActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void run() {
        activity.prefs.edit()
                .putBoolean("FIRST_VISIT_DASHBOARD", false).apply();
        activity.startActivity(intent);
    }
}
