/*
 * Waits for a layout pass in which the scroll view and its first child both have a height. It then
 * animates the view to its bottom and, after the 200 ms animation, shows a tap-target prompt on
 * the content layout through ScrollDelayedRunnable.
 */
package com.soldebex.fragment;

import android.animation.ObjectAnimator;
import android.os.Handler;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

class ScrollOnLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final HomeFragment fragment;
    final ScrollView scrollView;
    final MaterialTapTargetPrompt.Builder scrollHelper;
    final LinearLayout contentLayout;

    ScrollOnLayoutListener(HomeFragment fragment, ScrollView scrollView, MaterialTapTargetPrompt.Builder scrollHelper, LinearLayout contentLayout) {
        this.fragment = fragment;
        this.scrollView = scrollView;
        this.scrollHelper = scrollHelper;
        this.contentLayout = contentLayout;
    }

    @Override
    public void onGlobalLayout() {
        // Distance to the bottom is child height minus viewport height, e.g. 1500 - 900 = 600 px;
        // it is negative when the child is shorter than the view.
        int scrollDistanceY = scrollView.getChildAt(0).getHeight() - scrollView.getHeight();
        timber.log.Timber.d("scrollDistanceY %d, scrollView.getChildAt(0).getHeight() %d, scrollView.getHeight() %d", scrollDistanceY, scrollView.getChildAt(0).getHeight(), scrollView.getHeight());
        if (scrollView.getChildAt(0).getHeight() != 0 && scrollView.getHeight() != 0) {
            // Removing the listener here makes the scroll and prompt happen once, while earlier
            // passes with a zero height just wait for the next layout.
            scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            ObjectAnimator.ofInt(scrollView, "scrollY", scrollDistanceY).setDuration(200).start();
            Handler h = new Handler();
            h.postDelayed(new ScrollDelayedRunnable(this), 200);
        }
    }
}
