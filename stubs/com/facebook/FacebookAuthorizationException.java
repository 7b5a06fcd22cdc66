// Stand-in for the Facebook SDK's FacebookAuthorizationException (com.facebook.FacebookAuthorizationException):
// the login was refused.
package com.facebook;

public class FacebookAuthorizationException extends FacebookException {
    public FacebookAuthorizationException(String message) {
        super(message);
    }
}
