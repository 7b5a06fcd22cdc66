package com.soldebex.coupon;

import android.view.View;

/**
 * Handles taps on whole coupon items. Type 5 items ignore taps completely, and the listener is not
 * notified for them either.
 */
class CouponStatusClickListener implements OnItemClickListener {

    final CouponListAdapter adapter;

    CouponStatusClickListener(CouponListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(View view, int position) {
        // Types 1 and 2 move to 3 and 4. Types 3 and 4 stay as they are, but the listener still
        // hears about the tap.
        if (adapter.viewTypes.get(position) != 5) {

            // Switch the item to its expanded view type and redraw it
            if (adapter.viewTypes.get(position) == 1) {
                adapter.viewTypes.set(position, 3);
                adapter.notifyItemChanged(position);
            } else if (adapter.viewTypes.get(position) == 2) {
                adapter.viewTypes.set(position, 4);
                adapter.notifyItemChanged(position);
            }

            // Notify listener for any side effect that needs to be handled
            if (adapter.listener != null) {
                adapter.listener.onItemSelected(view, position);
            }
        }
    }

}
