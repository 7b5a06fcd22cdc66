/*
 * Opens the updates screen on a tap, but only while a seller store ID is stored; otherwise the tap
 * does nothing.
 */
package com.soldebex.fragment;

import android.content.Intent;
import android.view.View;

import com.soldebex.updates.UpdatesActivity;

class UpdatesClickListener implements View.OnClickListener {
    final HomeFragment fragment;

    UpdatesClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.prefs.getString("SELLER_STORE_ID", "").length() > 0) {
            Intent intent = new Intent(view.getContext(), UpdatesActivity.class);
            fragment.startActivity(intent);
        }
    }
}
