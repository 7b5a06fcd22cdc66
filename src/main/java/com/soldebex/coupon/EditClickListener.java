/*
 * Forwards a click on a row's edit action to the adapter listener's onEditRequested, with the
 * clicked view and the position given at construction. It does nothing when no listener is set.
 */
package com.soldebex.coupon;

import android.view.View;

class EditClickListener implements View.OnClickListener {

    final CouponListAdapter adapter;
    final int position;

    EditClickListener(CouponListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener != null) {
            adapter.listener.onEditRequested(view, position);
        }
    }
}
