/*
 * Posted by the copy-text listener after its scroll, this plays the shake animation on the paste
 * button to point the user to the next step.
 */
package com.soldebex.share;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.soldebex.R;

class ShakeCopiedTextRunnable implements Runnable {

    final CopyTextClickListener owner;

    ShakeCopiedTextRunnable(CopyTextClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Animation shake = AnimationUtils.loadAnimation(owner.activity.context, R.anim.shake_animation);
        owner.activity.pasteButton.startAnimation(shake);
    }
}
