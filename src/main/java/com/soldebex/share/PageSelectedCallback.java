/*
 * Handles a pick from the page list dialog. The selected index becomes the default page in the
 * pages manager, and then the activity loads that page's metadata.
 */
package com.soldebex.share;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

import logging.core.AppLogger;

class PageSelectedCallback implements com.afollestad.materialdialogs.MaterialDialog.ListCallback {

    final FbShareActivity activity;

    PageSelectedCallback(FbShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
        AppLogger.info("Selected FB Page: %d: %s", which, text);
        activity.fbPagesManager.setDefaultPage(which);
        activity.loadPageMetadata();
    }
}
