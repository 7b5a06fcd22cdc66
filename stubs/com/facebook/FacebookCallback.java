// Stand-in for the Facebook SDK's FacebookCallback (com.facebook.FacebookCallback, also named com.facebook.m).
// Callers implement either the readable methods or the obfuscated a(...) ones; the stand-ins call the readable ones,
// which fall through to a(...) when not overridden.
package com.facebook;

public interface FacebookCallback<T> {
    default void onSuccess(T result) {
        a(result);
    }

    default void onCancel() {
        a();
    }

    default void onError(FacebookException error) {
        a(error);
    }

    default void a(T result) {
    }

    default void a() {
    }

    default void a(FacebookException error) {
    }
}
