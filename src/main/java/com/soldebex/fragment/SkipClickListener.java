/*
 * Closes the feedback dialog when skip is tapped.
 */
package com.soldebex.fragment;

import android.view.View;

class SkipClickListener implements View.OnClickListener {
    final AppAssessDialogFragment fragment;

    SkipClickListener(AppAssessDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Unlike dismiss(), this variant does not throw if the activity has already saved its
        // state.
        fragment.dismissAllowingStateLoss();
    }
}
