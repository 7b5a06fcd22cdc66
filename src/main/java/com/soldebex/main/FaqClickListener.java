/*
 * Opens the FAQ screen on click, building the intent from the activity's stored context and
 * starting it through the activity.
 */
package com.soldebex.main;

import android.content.Intent;
import android.view.View;

class FaqClickListener implements View.OnClickListener {
    final OthersActivity activity;

    FaqClickListener(OthersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent faq = new Intent(activity.context, FaqActivity.class);
        activity.startActivity(faq);
    }
}
