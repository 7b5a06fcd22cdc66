/*
 * Click listener that makes the clicked view act as the back button of its FullImageActivity.
 */
package com.soldebex.utils;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final FullImageActivity activity;

    BackClickListener(FullImageActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
