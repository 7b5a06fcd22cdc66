// Stand-in for the Facebook SDK's FacebookRequestError (named only obfuscated, com.facebook.o): a Graph error.
package com.facebook;

public class o {
    final int code;
    final String message;

    o(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "{FacebookRequestError: errorCode: " + code + ", errorMessage: " + message + "}";
    }
}
