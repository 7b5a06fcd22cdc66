// Stand-in for the Facebook SDK's LoginResult (com.facebook.login.LoginResult, also named com.facebook.login.x):
// a() is getAccessToken.
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginResult {
    private final AccessToken token;

    LoginResult(AccessToken token) {
        this.token = token;
    }

    public AccessToken a() {
        return token;
    }
}
