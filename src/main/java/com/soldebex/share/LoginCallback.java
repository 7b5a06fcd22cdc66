/*
 * Reacts to the Facebook login result. Success continues into page or wall share setup according
 * to the activity's shareTarget, and a cancel shows a toast and sets the error state. An error
 * either closes the flow through a dialog or is logged and shown as a generic toast.
 */
package com.soldebex.share;

import android.widget.Toast;

import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookException;
import com.soldebex.R;

import logging.core.AppLogger;

class LoginCallback implements com.facebook.FacebookCallback<com.facebook.login.LoginResult> {

    final FbShareActivity activity;

    LoginCallback(FbShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(com.facebook.login.LoginResult loginResult) {
        // ShareTarget has only two values, so any non-PAGE target takes the wall path.
        if (activity.shareTarget == ShareTarget.PAGE) {
            activity.setupPageShare();
        } else {
            activity.setupWallShare();
        }
    }

    @Override
    public void onCancel() {
        Toast.makeText(activity.context, "Publish cancelled. Please try again.", Toast.LENGTH_LONG).show();
        activity.pendingAction = ActivityPendingAction.PENDING_ACTION_ERROR;
    }

    @Override
    public void onError(FacebookException error) {
        // An authorization error shows the cancel dialog only while the state is not
        // PENDING_ACTION_SELECT_PAGE. Setting that state afterwards sends later errors to the
        // logging branch instead.
        if (activity.pendingAction != ActivityPendingAction.PENDING_ACTION_SELECT_PAGE &&
                error instanceof FacebookAuthorizationException) {
            showCancelDialog();
            activity.pendingAction = ActivityPendingAction.PENDING_ACTION_SELECT_PAGE;
        } else {
            AppLogger.error(error, error.getMessage());
            Toast.makeText(activity.context, "Unexpected error. Please try again later.", Toast.LENGTH_LONG).show();
        }
    }

    private void showCancelDialog() {
        new com.afollestad.materialdialogs.MaterialDialog.Builder(activity.context)
                .title(R.string.cancelled)
                .content(R.string.permission_not_granted)
                .positiveText("Close").show();
        activity.finish();
    }
}
