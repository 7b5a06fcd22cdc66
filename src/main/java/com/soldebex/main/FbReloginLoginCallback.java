/*
 * Facebook login callback for the relogin screen. Every outcome ends by calling
 * handlePendingAction on the activity. Success first records that a login has happened. Cancel and
 * errors first show a toast or dialog and set pendingAction, so the activity can see which case
 * occurred.
 */
package com.soldebex.main;

import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.soldebex.R;

import logging.core.AppLogger;

class FbReloginLoginCallback implements FacebookCallback<LoginResult> {
    private final FbReloginActivity activity;

    FbReloginLoginCallback(FbReloginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        activity.loggedInOnce = true;
        activity.handlePendingAction();
    }

    @Override
    public void onCancel() {
        Toast.makeText(activity.context, "Login cancelled. Please try again.", Toast.LENGTH_LONG).show();
        // Cancelling sets the same action as a denied permission, so handlePendingAction sees both
        // cases alike.
        activity.pendingAction = PendingAction.PENDING_ACTION_LOGIN;
        activity.handlePendingAction();
    }

    @Override
    public void onError(FacebookException error) {
        // An authorization failure gets a permission dialog and the login action. Any other
        // Facebook error is logged, shown as a toast and mapped to the error action.
        if (error instanceof FacebookAuthorizationException) {
            showPermissionDenied();
            activity.pendingAction = PendingAction.PENDING_ACTION_LOGIN;
        } else {
            AppLogger.error(error, "LoginManager registerCallback onError: %s", error.getMessage());
            Toast.makeText(activity.context, "Unexpected error. Please try again later.", Toast.LENGTH_LONG).show();
            activity.pendingAction = PendingAction.PENDING_ACTION_ERROR;
        }
        activity.handlePendingAction();
    }

    private void showPermissionDenied() {
        new MaterialDialog.Builder(activity.context)
                .title(R.string.cancelled)
                .content(R.string.permission_not_granted)
                .positiveText("Close")
                .show();
    }
}
