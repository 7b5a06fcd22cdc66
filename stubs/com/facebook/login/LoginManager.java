// Stand-in for the Facebook SDK's LoginManager (com.facebook.login.LoginManager): a login (read or publish
// permissions) is answered at once for the test user below, without a login screen. On success the
// current AccessToken becomes the test user's token with the permissions granted so far, and the registered
// callback's onSuccess runs later on the main thread; testCancel and testRefuse lead to onCancel and
// onError(FacebookAuthorizationException) instead.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class LoginManager {
    // The test user: a test sets these before a login.
    public static String testToken = "test-user-token";
    public static Set<String> testGranted; // permissions the user grants; null grants every one requested
    public static boolean testCancel;
    public static boolean testRefuse;

    private static final LoginManager instance = new LoginManager();
    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return instance;
    }

    /**
     * callbackManager is ignored and only the last callback is kept; the SDK routes results
     * through the manager.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    /**
     * The audience is ignored here; the SDK applies it to publish-permission logins.
     */
    public LoginManager setDefaultAudience(DefaultAudience audience) {
        return this;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        logIn(permissions);
    }

    public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
        logIn(permissions);
    }

    private void logIn(Collection<String> permissions) {
        final FacebookCallback<LoginResult> target = callback;
        final boolean cancel = testCancel;
        final boolean refuse = testRefuse;
        LoginResult result = null;
        if (!cancel && !refuse) {
            Set<String> granted = new HashSet<>();
            AccessToken old = AccessToken.getCurrentAccessToken();
            if (old != null && old.getToken().equals(testToken)) {
                granted.addAll(old.getPermissions());
            }
            for (String permission : permissions) {
                if (testGranted == null || testGranted.contains(permission)) {
                    granted.add(permission);
                }
            }
            AccessToken token = new AccessToken(testToken, granted);
            AccessToken.setCurrentAccessToken(token);
            result = new LoginResult(token);
        }
        final LoginResult success = result;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (target == null) {
                    return;
                }
                if (cancel) {
                    target.onCancel();
                } else if (refuse) {
                    target.onError(new FacebookAuthorizationException("The user refused the requested permissions"));
                } else {
                    target.onSuccess(success);
                }
            }
        });
    }
}
