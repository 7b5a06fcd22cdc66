/*
 * Runnable that, when run, hands its stored message string to the service's trackNotificationOpen
 * method and does nothing else.
 */
package com.soldebex.gcmutils;

class MessageTask implements Runnable {
    final String message;
    final MyGcmListenerService service;

    MessageTask(MyGcmListenerService service, String message) {
        this.service = service;
        this.message = message;
    }

    @Override
    public void run() {
        service.trackNotificationOpen(message);
    }
}
