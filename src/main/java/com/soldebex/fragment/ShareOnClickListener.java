/*
 * On a tap, passes the feedback layout and the feedback-send layout to
 * AppAssessDialogFragment.fadeOut.
 */
package com.soldebex.fragment;

import android.view.View;

class ShareOnClickListener implements View.OnClickListener {
    final AppAssessDialogFragment fragment;

    ShareOnClickListener(AppAssessDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        AppAssessDialogFragment.fadeOut(fragment.feedbackLayout, fragment.feedbackSendLayout);
    }
}
