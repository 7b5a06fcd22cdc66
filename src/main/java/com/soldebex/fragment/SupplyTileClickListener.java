/*
 * Opens SupplyCatalogsActivity when the home fragment's supply tile is tapped, using the
 * fragment's context and startActivity.
 */
package com.soldebex.fragment;

import android.content.Intent;
import android.view.View;

import com.soldebex.supply.SupplyCatalogsActivity;

class SupplyTileClickListener implements View.OnClickListener {
    final HomeFragment fragment;

    SupplyTileClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(fragment.context, SupplyCatalogsActivity.class);
        fragment.startActivity(intent);
    }
}
