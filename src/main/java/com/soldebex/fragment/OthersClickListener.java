/*
 * Opens OthersActivity from the fragment's context when its tile is tapped; unlike
 * OthersPromptListener, it passes no extras.
 */
package com.soldebex.fragment;

import android.content.Intent;
import android.view.View;

import com.soldebex.main.OthersActivity;

class OthersClickListener implements View.OnClickListener {
    final HomeFragment fragment;

    OthersClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(fragment.context, OthersActivity.class);
        fragment.startActivity(intent);
    }
}
