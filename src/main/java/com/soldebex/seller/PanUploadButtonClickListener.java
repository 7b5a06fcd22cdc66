/*
 * A tap on the upload button starts image picking on the upload activity.
 */
package com.soldebex.seller;

import android.view.View;

class PanUploadButtonClickListener implements View.OnClickListener {
    final PanUploadActivity activity;

    PanUploadButtonClickListener(PanUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.pickImage();
    }
}
