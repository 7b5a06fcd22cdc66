/*
 * Opens InventoryActivity from the home fragment and tells it which screen started it.
 */
package com.soldebex.fragment;

import android.content.Intent;
import android.view.View;

import com.soldebex.seller.inventory.InventoryActivity;
import com.soldebex.main.MainActivity;

class InventoryClickListener implements View.OnClickListener {
    final HomeFragment fragment;

    InventoryClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(fragment.context, InventoryActivity.class);
        // The extra carries the simple class name, here "MainActivity", so the inventory screen
        // can tell where it was opened from.
        intent.putExtra("LAST_ACTIVITY", MainActivity.class.getSimpleName());
        fragment.startActivity(intent);
    }
}
