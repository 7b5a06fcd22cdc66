/*
 * Runnable that finishes the held SearchActivity whenever it is run.
 */
package com.soldebex.supply;

class ActivityFinishRunnable implements Runnable {
    final SearchActivity activity;

    ActivityFinishRunnable(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
