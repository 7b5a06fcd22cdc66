/*
 * Starts the Facebook groups screen when clicked, using the owning activity's context for the
 * intent and the activity to launch it.
 */
package com.soldebex.main;

import android.content.Intent;
import android.view.View;

class FbGroupsClickListener implements View.OnClickListener {
    final OthersActivity activity;

    FbGroupsClickListener(OthersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity.context, FbGroupsActivity.class));
    }
}
