package com.soldebex.main;

import android.content.DialogInterface;

class PageSelectCancelListener implements DialogInterface.OnCancelListener {
    final SetDefaultFbPageActivity activity;

    PageSelectCancelListener(SetDefaultFbPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        activity.pendingAction = SetDefaultPageAction.PENDING_ACTION_ERROR;
        activity.runPendingAction();
    }
}
