/*
 * Runnable that, when run, passes the update it was built with to UpdateHelper.processUpdate.
 */
package com.soldebex.gcmutils;

import com.soldebex.updates.Update;

class ServiceUpdateTask implements Runnable{
    final Update update;
    final MyGcmListenerService service;

    ServiceUpdateTask(MyGcmListenerService service, Update update) {
        this.service = service;
        this.update = update;
    }

    @Override
    public void run() {
        UpdateHelper.processUpdate(update);
    }
}
