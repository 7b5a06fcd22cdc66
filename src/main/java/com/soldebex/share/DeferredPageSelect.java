/*
 * Runnable that applies a chosen page id to the callback's listener and then binds the share
 * manager with that listener, so binding sees the new id.
 */
package com.soldebex.share;

class DeferredPageSelect implements Runnable {

    final FbShareCallback callback;

    final String pageId;

    DeferredPageSelect(FbShareCallback callback, String pageId) {
        this.callback = callback;
        this.pageId  = pageId;
    }

    @Override
    public void run() {
        callback.listener.setPageId(pageId);
        callback.activity.bindShareManager(callback.listener);
    }
}
