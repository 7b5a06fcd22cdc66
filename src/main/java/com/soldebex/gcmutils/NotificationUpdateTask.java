/*
 * Runnable that runs UpdateHelper.processUpdate on its stored update; NotificationHelper posts it
 * to the main looper for an UPDATE notification.
 */
package com.soldebex.gcmutils;

import com.soldebex.updates.Update;

class NotificationUpdateTask implements Runnable {
    final Update update;
    final NotificationHelper helper;

    NotificationUpdateTask(NotificationHelper helper, Update update) {
        this.helper = helper;
        this.update = update;
    }

    @Override
    public void run() {
        UpdateHelper.processUpdate(update);
    }
}
