/*
 * Pastes the first clipboard item into the share input once a copy has been made, then shakes the
 * share button to draw attention to it. Before any copy, it only shows a hint toast. The click is
 * tracked either way.
 */
package com.soldebex.share;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.view.View;

import logging.core.AppLogger;

class PasteClickListener implements View.OnClickListener {

    final FbShareActivity activity;

    PasteClickListener(FbShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.hasPendingShare) {
            ClipboardManager clipboard = (ClipboardManager) activity.context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = clipboard.getPrimaryClip();
            // An empty or missing clip gives null, which leaves the input field empty.
            CharSequence text = (clip != null && clip.getItemCount() > 0) ? clip.getItemAt(0).getText() : null;
            AppLogger.info("Clipboard text: %s", text);
            activity.inputShareText.setText(text);
            new Handler().postDelayed(new ShakeShareButtonRunnable(this), 100);
        } else {
            activity.showToast("Please copy the suggested text first");
        }

        activity.mixpanel.track("Share Paste Clicked");
    }
}
