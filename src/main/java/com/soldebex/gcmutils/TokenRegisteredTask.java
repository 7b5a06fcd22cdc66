/*
 * Runnable posted to the main looper after a successful token post; it calls sendTokenToMixpanel
 * with the stored token.
 */
package com.soldebex.gcmutils;

class TokenRegisteredTask implements Runnable {
    final String token;
    final RegistrationIntentService service;

    TokenRegisteredTask(RegistrationIntentService service, String token) {
        this.service = service;
        this.token = token;
    }

    @Override
    public void run() {
        service.sendTokenToMixpanel(token);
    }
}
