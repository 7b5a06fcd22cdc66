/*
 * Submit tap: when the input is valid, submits if there are unsaved changes and otherwise just
 * backs out; invalid input does nothing here.
 */
package com.soldebex.seller;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {
    final PanUploadActivity activity;

    SubmitClickListener(PanUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if(activity.isInputValid()){
            if(activity.hasUnsavedChanges()) {
                //submit
                activity.submitPan();
            } else {
                activity.onBackPressed();
            }
        }
    }
}
