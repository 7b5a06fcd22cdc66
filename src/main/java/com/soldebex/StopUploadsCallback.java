package com.soldebex;

import android.content.Intent;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.t;

import net.gotev.uploadservice.UploadService;

/**
 * Cancel uploads on Yes Click and stops service.
 */

class StopUploadsCallback implements t {
    final CancelUploadsActivity activity;

    StopUploadsCallback(CancelUploadsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(MaterialDialog materialDialog, com.afollestad.materialdialogs.c_2 materialDialogCallback) {
        UploadService.c();
        MeeshoUploadService.uploadsCancelled = true;
        activity.stopService(new Intent(activity.context, MeeshoUploadService.class));
        c.a.a_2.a("uploads stopped");
        materialDialog.dismiss();
    }
}
