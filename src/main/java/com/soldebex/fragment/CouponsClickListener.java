/*
 * Opens the coupons screen on a tap and passes MainActivity's simple class name as the
 * LAST_ACTIVITY extra.
 */
package com.soldebex.fragment;

import android.content.Intent;
import android.view.View;

import com.soldebex.coupon.CouponsActivity;
import com.soldebex.main.MainActivity;

class CouponsClickListener implements View.OnClickListener {
    final HomeFragment fragment;

    CouponsClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(fragment.context, CouponsActivity.class);
        // getSimpleName gives the plain string "MainActivity", not a class reference.
        intent.putExtra("LAST_ACTIVITY", MainActivity.class.getSimpleName());
        fragment.startActivity(intent);
    }
}
