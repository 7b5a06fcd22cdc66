/*
 * Reacts to the More-tile tutorial prompt being hidden by opening OthersActivity, with the same
 * prompt key that HomeFragment reads from its arguments set to true.
 */
package com.soldebex.fragment;

import android.content.Intent;
import android.view.MotionEvent;

import com.soldebex.main.OthersActivity;

class OthersPromptListener implements uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt.OnHidePromptListener {
    final HomeFragment fragment;

    OthersPromptListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onHidePrompt(MotionEvent motionEvent, boolean b) {
        Intent intent = new Intent(fragment.context, OthersActivity.class);
        intent.putExtra("OPEN_MEESHO_HEAD_PROMPT", true);
        fragment.startActivity(intent);
    }

    @Override
    public void onHidePromptComplete() {

    }
}
