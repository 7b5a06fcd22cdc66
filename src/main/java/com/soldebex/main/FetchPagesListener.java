/*
 * Starts fetching Facebook pages on click by setting the activity's pending action to FETCH_PAGES
 * and running it; a click while another action is still pending is only logged.
 */
package com.soldebex.main;

import android.view.View;

class FetchPagesListener implements View.OnClickListener {
    final SetDefaultFbPageActivity activity;

    FetchPagesListener(SetDefaultFbPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.pendingAction == SetDefaultPageAction.PENDING_ACTION_NONE) {
            // The field is set before running, so if a login is needed first, the login callback's
            // runPendingAction call picks up the same action.
            activity.pendingAction = SetDefaultPageAction.PENDING_ACTION_FETCH_PAGES;
            activity.runPendingAction();
        } else {
            timber.log.Timber.d("Pending action remaining. Please wait for it to complete.");
        }
    }
}
