/*
 * Sends the feedback field's text through the dialog's main activity, then dismisses the dialog
 * with state loss allowed, so a dismissal after state is saved does not throw.
 */
package com.soldebex.fragment;

import android.view.View;

class SellerFeedbackClickListener implements View.OnClickListener {
    final AppAssessDialogFragment fragment;

    SellerFeedbackClickListener(AppAssessDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.mainActivity.sendSellerFeedback(fragment.feedbackEditText.getText().toString());
        fragment.dismissAllowingStateLoss();
    }
}
