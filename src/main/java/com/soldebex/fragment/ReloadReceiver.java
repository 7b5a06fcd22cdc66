/*
 * Reacts to any broadcast it is registered for by refreshing the home fragment's exhibition
 * banner, and ignores the intent's content.
 */
package com.soldebex.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ReloadReceiver extends BroadcastReceiver {

    final HomeFragment fragment;

    ReloadReceiver(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.refreshExhibitionBanner();
    }
}
