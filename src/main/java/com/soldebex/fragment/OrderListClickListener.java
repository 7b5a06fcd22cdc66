/*
 * Opens OrderListActivity when the home fragment's orders tile is tapped, using the fragment's
 * context and startActivity.
 */
package com.soldebex.fragment;

import android.content.Intent;
import android.view.View;

import com.soldebex.seller.order.OrderListActivity;

class OrderListClickListener implements View.OnClickListener {
    final HomeFragment fragment;

    OrderListClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(fragment.context, OrderListActivity.class);
        fragment.startActivity(intent);
    }
}
