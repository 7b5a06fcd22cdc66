/*
 * Click handler that opens TermsConditionsActivity, starting it from the held OthersActivity with
 * that activity's context field.
 */
package com.soldebex.main;

import android.content.Intent;
import android.view.View;

class TermsClickListener implements View.OnClickListener {
    final OthersActivity activity;

    TermsClickListener(OthersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity.context, TermsConditionsActivity.class));
    }
}
