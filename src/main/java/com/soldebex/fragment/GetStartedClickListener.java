/*
 * Handles the start-shop button. A signed-in user gets the overlay and progress bar shown; anyone
 * else is sent to the welcome screen with QUICK_SIGNIN set to true.
 */
package com.soldebex.fragment;

import android.content.Intent;
import android.view.View;

import com.soldebex.main.WelcomeActivity;

class GetStartedClickListener implements View.OnClickListener {
    final HomeFragment fragment;

    GetStartedClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.isSignedIn()) {
            // overlay and progressBar are assigned only when the start-shop layout is inflated,
            // which is the layout that holds this button.
            fragment.overlay.setVisibility(View.VISIBLE);
            fragment.progressBar.setVisibility(View.VISIBLE);
        } else {
            Intent intent = new Intent(view.getContext(), WelcomeActivity.class);
            intent.putExtra("QUICK_SIGNIN", true);
            fragment.startActivity(intent);
        }
    }
}
