/*
 * Opens CustomerListActivity when the home fragment's customers tile is tapped, using the
 * fragment's context and startActivity.
 */
package com.soldebex.fragment;

import android.content.Intent;
import android.view.View;

import com.soldebex.seller.CustomerListActivity;

class CustomerListClickListener implements View.OnClickListener {
    final HomeFragment fragment;

    CustomerListClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(fragment.context, CustomerListActivity.class);
        fragment.startActivity(intent);
    }
}
