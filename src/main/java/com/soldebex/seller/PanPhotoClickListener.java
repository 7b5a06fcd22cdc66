/*
 * Tapping the shown photo asks the upload activity to confirm deleting it.
 */
package com.soldebex.seller;

import android.view.View;

class PanPhotoClickListener implements View.OnClickListener {
    final PanUploadActivity activity;

    PanPhotoClickListener(PanUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.confirmDeletePhoto();
    }
}
