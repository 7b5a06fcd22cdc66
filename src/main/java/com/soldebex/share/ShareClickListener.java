/*
 * Starts the share service, but first reruns wall setup when the username is empty, or page setup
 * when no default page is chosen. In either of those cases it returns without sharing.
 */
package com.soldebex.share;

import android.view.View;

class ShareClickListener implements View.OnClickListener {

    final FbShareActivity activity;

    ShareClickListener(FbShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.shareTarget == ShareTarget.WALL) {
            if (activity.getUsername().isEmpty()) {
                activity.setupWallShare();
                return;
            }
        } else if (activity.fbPagesManager.getDefaultPage() == null) {
            activity.setupPageShare();
            return;
        }

        activity.startShareService();
    }
}
