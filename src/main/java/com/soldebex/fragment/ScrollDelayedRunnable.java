/*
 * Runs after the scroll animation, pointing the tap-target prompt at the listener's content layout
 * and then showing it.
 */
package com.soldebex.fragment;

class ScrollDelayedRunnable implements Runnable {

    final ScrollOnLayoutListener scrollListener;

    ScrollDelayedRunnable(ScrollOnLayoutListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public void run() {
        scrollListener.scrollHelper.setTarget(scrollListener.contentLayout);
        scrollListener.scrollHelper.show();
    }
}
