package com.soldebex.main;

import android.util.Log;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.soldebex.R;

class LoginCallback implements FacebookCallback<LoginResult> {
    final WelcomeActivity activity;

    LoginCallback(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        loginResult.getAccessToken().getToken();
        activity.fbLoggedIn = true;
        activity.startPendingAction();
    }

    @Override
    public void onCancel() {
        if (activity.pendingAction != WelcomePendingAction.PENDING_ACTION_NONE) {
            Toast.makeText(activity.activity, "Login cancelled. Please try again.", Toast.LENGTH_LONG).show();
            activity.pendingAction = WelcomePendingAction.PENDING_ACTION_NONE;
            activity.hideProgress();
        }
    }

    @Override
    public void onError(FacebookException exception) {
        if (activity.pendingAction != WelcomePendingAction.PENDING_ACTION_NONE
                && exception instanceof FacebookAuthorizationException) {
            showPermissionDeniedDialog();
            activity.pendingAction = WelcomePendingAction.PENDING_ACTION_NONE;
        } else {
            Log.e(WelcomeActivity.TAG, "LoginManager registerCallback onError:" + exception.toString());
            Toast.makeText(activity.activity, "Unexpected error. Please try again later.", Toast.LENGTH_LONG).show();
        }
        activity.hideProgress();
    }

    private void showPermissionDeniedDialog() {
        new MaterialDialog.Builder(activity.activity)
                .title(R.string.cancelled)
                .content(R.string.permission_not_granted)
                .positiveText("Close").show();
    }
}
