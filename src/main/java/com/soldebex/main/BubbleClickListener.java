/*
 * Opens the bubble settings screen when the bound view is clicked, building the intent from the
 * owning activity's stored context.
 */
package com.soldebex.main;

import android.content.Intent;
import android.view.View;

import com.soldebex.head.MeeshoHeadSettingsActivity;

class BubbleClickListener implements View.OnClickListener {
    final OthersActivity activity;

    BubbleClickListener(OthersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity.context, MeeshoHeadSettingsActivity.class));
    }
}
