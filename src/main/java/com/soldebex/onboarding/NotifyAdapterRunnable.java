/*
 * Posted to the UI thread by the page response callback so the page adapter learns of new items on
 * the thread that owns the views.
 */
package com.soldebex.onboarding;

class NotifyAdapterRunnable implements Runnable {

    final PagesResponseCallback callback;

    NotifyAdapterRunnable(PagesResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.task.activity.pagesAdapter.notifyDataSetChanged();
    }
}
