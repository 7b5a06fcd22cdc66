/*
 * Copies the suggested share text to the clipboard and marks a share as pending so the paste
 * action will accept it. If the card position is known, it also scrolls to the card and then
 * shakes the paste button.
 */
package com.soldebex.share;

import android.animation.ObjectAnimator;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.soldebex.R;

class CopyTextClickListener implements View.OnClickListener {

    final FbShareActivity activity;

    CopyTextClickListener(FbShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ClipboardManager clipboard = (ClipboardManager) activity.context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Facebook share text", activity.shareText.getText());
        clipboard.setPrimaryClip(clip);
        activity.showToast("Text copied to clipboard");

        activity.hasPendingShare = true;
        // sizes[1] holds the card's screen y from CardPositionListener, and a zero skips both the
        // scroll and the shake.
        if (activity.sizes[1] != 0) {
            ObjectAnimator.ofInt(activity.findViewById(R.id.scroll_view), "scrollY",
                    (int) activity.card.getY()).setDuration(400).start();
            // The 600 ms delay lets the 400 ms scroll finish before the paste button shakes.
            new Handler().postDelayed(new ShakeCopiedTextRunnable(this), 600);
        }

        activity.mixpanel.track("Copy Suggested Text Clicked");
    }
}
