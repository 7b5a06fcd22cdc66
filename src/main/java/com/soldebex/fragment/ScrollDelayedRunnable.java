package com.soldebex.fragment;

class ScrollDelayedRunnable implements Runnable {

    final ScrollOnLayoutListener scrollListener;

    ScrollDelayedRunnable(ScrollOnLayoutListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public void run() {
        scrollListener.scrollHelper.a(scrollListener.contentLayout);
        scrollListener.scrollHelper.b();
    }
}
