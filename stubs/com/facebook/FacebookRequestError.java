// Stand-in for the Facebook SDK's FacebookRequestError (com.facebook.FacebookRequestError): a Graph error.
package com.facebook;

public class FacebookRequestError {
    final int code;
    final String message;

    /**
     * No getErrorCode or getErrorMessage here, unlike the SDK.
     */
    FacebookRequestError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "{FacebookRequestError: errorCode: " + code + ", errorMessage: " + message + "}";
    }
}
