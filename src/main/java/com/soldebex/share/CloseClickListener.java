/*
 * Closes the share activity when the attached view is tapped by finishing it.
 */
package com.soldebex.share;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

    final FbShareActivity activity;

    CloseClickListener(FbShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
