/*
 * Opens EditShopActivity when the home fragment's edit-shop control is tapped, using the
 * fragment's context and startActivity.
 */
package com.soldebex.fragment;

import android.content.Intent;
import android.view.View;

import com.soldebex.seller.EditShopActivity;

class EditShopClickListener implements View.OnClickListener {
    final HomeFragment fragment;

    EditShopClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(fragment.context, EditShopActivity.class);
        fragment.startActivity(intent);
    }
}
