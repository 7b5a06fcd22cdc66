/*
 * Broadcast receiver that reloads the inventory on every intent it receives; it does not read the
 * intent's action or extras.
 */
package com.soldebex.seller.inventory;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FetchAgainReceiver extends BroadcastReceiver {
    final InventoryActivity activity;

    FetchAgainReceiver(InventoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        timber.log.Timber.d("broadcast recieved");
        activity.fetchAgainInventory();
    }
}
