/*
 * Moves on from the page-selection screen when clicked, but only while the activity has no pending
 * Facebook action; otherwise the click is only logged and ignored.
 */
package com.soldebex.main;

import android.view.View;

class ChoosePageListener implements View.OnClickListener {
    final SetDefaultFbPageActivity activity;

    ChoosePageListener(SetDefaultFbPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.pendingAction == SetDefaultPageAction.PENDING_ACTION_NONE) {
            activity.openNextScreen();
        } else {
            timber.log.Timber.d("Pending action remaining. Please wait for it to complete.");
        }
    }
}
