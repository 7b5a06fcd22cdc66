/*
 * Shows the offer price field while the toggle is checked and hides it otherwise.
 */
package com.soldebex.seller.inventory;

import android.view.View;
import android.widget.CompoundButton;

class TextVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    final AddProductActivity activity;

    TextVisibilityListener(AddProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        int visibility = b ? View.VISIBLE : View.GONE;
        activity.offerPriceInput.setVisibility(visibility);
        // On hiding, the text and any field error are cleared, so the hidden field keeps no stale
        // offer price or warning.
        if (!b) {
            activity.offerPriceInput.setText("");
            AddProductActivity.callClearFieldError(activity, activity.offerPriceInput);
        }
    }
}
