/*
 * Posted by the paste listener 100 ms after pasting, this plays the shake animation on the share
 * button, which it finds by its view id.
 */
package com.soldebex.share;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.soldebex.R;

class ShakeShareButtonRunnable implements Runnable {

    final PasteClickListener owner;

    ShakeShareButtonRunnable(PasteClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Animation shake = AnimationUtils.loadAnimation(owner.activity.context, R.anim.shake_animation);
        owner.activity.findViewById(R.id.btn_share).startAnimation(shake);
    }
}
