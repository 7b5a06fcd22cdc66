/*
 * Waits until the bubble settings row has been laid out, then shows a tap-target prompt over it
 * pointing to the bubble settings. The prompt's focal circle is sized from the row's measured
 * width. Hiding the prompt is handled by HeadShowcaseListener, which records that the prompt was
 * shown and opens the row.
 */
package com.soldebex.main;

import android.support.v4.content.ContextCompat;
import android.view.ViewTreeObserver;

import com.soldebex.R;
import com.soldebex.utils.AppHelper;

class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final OthersActivity activity;

    GlobalLayoutListener(OthersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // Layout passes can run before the row is measured. A zero width would give a zero focal
        // radius, so the listener waits for a real width; for example, a 200px row gives a 100px
        // radius.
        if (activity.rowBubbleLl.getWidth() != 0) {
            // The listener removes itself right away, so later layout passes don't build and show
            // the prompt again.
            activity.rowBubbleLl.getViewTreeObserver().removeOnGlobalLayoutListener(this);

            uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt.Builder showcase = new uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt.Builder(activity.activity).setTarget(activity.rowBubbleLl)
                    .setPrimaryTextTypeface(com.afollestad.materialdialogs.util.TypefaceHelper.get(activity.activity, "DINNextLTPro-Medium.otf"))
                    .setFocalRadius(activity.rowBubbleLl.getWidth() / 2f)
                    .setPrimaryText("Tap here to access Meesho Bubble settings")
                    .setCaptureTouchEventOnFocal(true)
                    .setPrimaryTextSize((float) AppHelper.spToPx(22))
                    .setBackgroundColour(ContextCompat
                            .getColor(activity.context, R.color.prompt_bg_dark))
                    .setOnHidePromptListener(new HeadShowcaseListener(this));
            showcase.show();
        }
    }
}
