/*
 * Handles the outcome of the Facebook login started by the default-page screen, which records the
 * work it wants done in its pendingAction field. A successful login resumes that pending action. A
 * cancel or an error hides the progress indicator where needed and brings the buttons back so the
 * user can retry. An authorization failure while an action waits gets a permission dialog; every
 * other error is logged and shown as a generic toast.
 */
package com.soldebex.main;

import android.widget.Toast;

import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookException;
import com.soldebex.R;

class FbLoginCallback implements com.facebook.FacebookCallback<com.facebook.login.LoginResult> {
    final SetDefaultFbPageActivity activity;

    FbLoginCallback(SetDefaultFbPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(com.facebook.login.LoginResult loginResult) {
        loginResult.getAccessToken().getToken();
        // Facebook login done. Run pending action

        activity.runPendingAction();
    }

    @Override
    public void onCancel() {
        // Only a login started for a pending action needs its state reset and progress hidden; a
        // cancel with nothing pending just restores the buttons.
        if (activity.pendingAction != SetDefaultPageAction.PENDING_ACTION_NONE) {
            Toast.makeText(activity.context, "Fetching facebook pages cancelled. Please try again.",
                    Toast.LENGTH_LONG).show();
            activity.pendingAction = SetDefaultPageAction.PENDING_ACTION_NONE;
            activity.hideProgress();
        }
        activity.showButtons();
    }

    @Override
    public void onError(FacebookException error) {
        // A denied permission while an action waits gets an explanatory dialog and clears the
        // action; any other failure keeps pendingAction as it was and shows the generic toast
        // instead.
        if (activity.pendingAction != SetDefaultPageAction.PENDING_ACTION_NONE
                && error instanceof FacebookAuthorizationException) {
            showPermissionDenied();
            activity.pendingAction = SetDefaultPageAction.PENDING_ACTION_NONE;
        } else {
            timber.log.Timber.e(error, error.getMessage());
            Toast.makeText(activity.context, "Unexpected error. Please try again.", Toast.LENGTH_LONG).show();
        }
        activity.hideProgress();
        activity.showButtons();
    }

    /**
     * Builds a dialog that can only be closed, on the activity context, using the cancelled title
     * and permission-not-granted text resources.
     */
    private void showPermissionDenied() {
        new com.afollestad.materialdialogs.MaterialDialog.Builder(activity.context)
                .title(R.string.cancelled)
                .content(R.string.permission_not_granted)
                .positiveText("Close")
                .show();
    }
}
