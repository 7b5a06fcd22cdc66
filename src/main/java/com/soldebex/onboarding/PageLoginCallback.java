/*
 * Receives the result of a Facebook login started for page import. Success marks a page selection
 * as pending and asks the activity to resume it; a cancel, or an authorization error, while
 * something is pending shows a message and clears the pending action. Any other error, including
 * an authorization error with nothing pending, is logged and reported with a generic toast.
 */
package com.soldebex.onboarding;

import android.widget.Toast;

import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookException;
import com.soldebex.R;
import timber.log.Timber;

class PageLoginCallback implements com.facebook.FacebookCallback<com.facebook.login.LoginResult> {

    final ImportShopActivity activity;

    PageLoginCallback(ImportShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(com.facebook.login.LoginResult loginResult) {
        Timber.d("accesstoken received");
        // The pending action is set before resuming so the activity can act on the page selection.
        activity.pendingAction = PendingAction.PENDING_ACTION_SELECT_PAGE;
        activity.resumePendingAction();
    }

    @Override
    public void onCancel() {
        // With nothing pending, a cancel is silent.
        if (activity.pendingAction != PendingAction.PENDING_ACTION_NONE) {
            Toast.makeText(activity.getBaseContext(), "Publish cancelled. Please try again.", Toast.LENGTH_LONG).show();
            activity.pendingAction = PendingAction.PENDING_ACTION_NONE;
        }
    }

    @Override
    public void onError(FacebookException exception) {
        // Only an authorization failure while an action is pending counts as a denied permission;
        // the pending action is then dropped so it is not resumed.
        if (activity.pendingAction != PendingAction.PENDING_ACTION_NONE
                && exception instanceof FacebookAuthorizationException) {
            showPermissionDenied();
            activity.pendingAction = PendingAction.PENDING_ACTION_NONE;
        } else {
            Timber.e(exception, "LoginManager registerCallback onError");
            Toast.makeText(activity.getBaseContext(), "Unexpected error. Please try again later.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows a dialog with a single close button telling the user the permission was not granted.
     */
    private void showPermissionDenied() {
        new com.afollestad.materialdialogs.MaterialDialog.Builder(activity).title(R.string.cancelled)
                .content(R.string.permission_not_granted).positiveText("Close").show();
    }
}
