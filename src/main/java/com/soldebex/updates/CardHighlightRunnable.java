/*
 * Briefly highlights the card at a given list position in UpdatesActivity. run finds the card
 * through the activity's layout manager and raises its elevation from 5 to 10. It cross-fades the
 * firstChild background from white to the meesho_70 color over 1000 ms, then posts a
 * CardHighlightResetRunnable 900 ms later that reverses both.
 */
package com.soldebex.updates;

import android.animation.ObjectAnimator;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.widget.LinearLayout;

import com.soldebex.R;

class CardHighlightRunnable implements Runnable {
    final UpdatesActivity activity;
    final int position;

    CardHighlightRunnable(UpdatesActivity updatesActivity, int position) {
        this.activity = updatesActivity;
        this.position = position;
    }

    public void run() {
        // findViewByPosition returns null when that position is not currently laid out, and then
        // nothing is animated.
        final CardView cardView = (CardView) this.activity.layoutManager.findViewByPosition(this.position);
        if (cardView != null) {
            final LinearLayout linearLayout = (LinearLayout) cardView.findViewById(R.id.firstChild);
            if (linearLayout != null) {
                final ObjectAnimator ofFloat = ObjectAnimator.ofFloat(cardView, "cardElevation", new float[]{5.0f, 10.0f});
                ofFloat.start();
                ColorDrawable colorDrawable2 = new ColorDrawable(this.activity.getResources().getColor(R.color.meesho_70));
                final TransitionDrawable transitionDrawable = new TransitionDrawable(new ColorDrawable[]{new ColorDrawable(-1), colorDrawable2});
                linearLayout.setBackground(transitionDrawable);
                transitionDrawable.startTransition(1000);
                // new Handler() binds to the calling thread's Looper, so run must execute on a
                // thread that has one, such as the main thread.
                new Handler().postDelayed(new CardHighlightResetRunnable(this, transitionDrawable, ofFloat), 900);
            }
        }
    }
}
