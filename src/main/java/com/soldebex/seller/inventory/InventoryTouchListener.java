/*
 * Implements the tap-target prompt's hide callbacks with empty bodies, so hiding the prompt or
 * finishing the hide causes no action through this listener.
 */
package com.soldebex.seller.inventory;

import android.view.MotionEvent;

class InventoryTouchListener implements uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt.OnHidePromptListener {

    final InventoryActivity activity;

    InventoryTouchListener(InventoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHidePrompt(MotionEvent touchEvent, boolean emptyTouch) {
    }

    @Override
    public void onHidePromptComplete() {
    }
}
