/*
 * Runs MainActivity's Facebook login in two steps. The first success requests the manage_pages
 * publish permission and sets managePagesCallback. The next success then starts FetchPagesTask2
 * with the activity's page listener. A cancel or error at either step shows the permission error.
 */
package com.soldebex.main;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.DefaultAudience;
import com.facebook.login.LoginResult;

import java.util.Collections;
import java.util.List;

class PagePermissionCallback implements FacebookCallback<LoginResult> {
    final MainActivity activity;

    PagePermissionCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(LoginResult result) {
        // The flag is set only after the second login has been launched. Its result arrives later
        // through this same callback, which then takes the else branch.
        if (!activity.managePagesCallback) {
            List<String> publishPermissions = Collections.singletonList("manage_pages");
            activity
                    .loginManager
                    .setDefaultAudience(DefaultAudience.EVERYONE)
                    .logInWithPublishPermissions(activity, publishPermissions);
            activity.managePagesCallback = true;
        } else {
            FetchPagesTask2 fetchPagesTask = new FetchPagesTask2(activity.fetchAllPagesListener);
            fetchPagesTask.execute();
        }
    }

    @Override
    public void onCancel() {
        activity.showPermissionError();
    }

    @Override
    public void onError(FacebookException error) {
        timber.log.Timber.e(error, error.getMessage());
        activity.showPermissionError();
    }
}
