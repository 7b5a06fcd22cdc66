/*
 * Handles the Yes button of the cancel dialog: it stops every upload in the upload library, marks
 * the upload as cancelled, stops the service and dismisses the dialog.
 */
package com.soldebex;

import android.content.Intent;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback;

import net.gotev.uploadservice.UploadService;

/**
 * Cancel uploads on Yes Click and stops service.
 */

class StopUploadsCallback implements SingleButtonCallback {
    final CancelUploadsActivity activity;

    StopUploadsCallback(CancelUploadsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(MaterialDialog materialDialog, com.afollestad.materialdialogs.DialogAction materialDialogCallback) {
        UploadService.stopAllUploads();
        // Set before stopService so a completion already in flight cannot make processState post
        // the catalog.
        MeeshoUploadService.uploadsCancelled = true;
        activity.stopService(new Intent(activity.context, MeeshoUploadService.class));
        timber.log.Timber.d("uploads stopped");
        materialDialog.dismiss();
    }
}
