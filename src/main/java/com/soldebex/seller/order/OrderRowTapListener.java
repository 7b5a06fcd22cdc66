/*
 * Handles taps on whole rows: a collapsed product row expands to show its actions, and a tapped
 * header row reports its order to the host.
 */
package com.soldebex.seller.order;

import android.content.SharedPreferences;
import android.view.View;

import com.soldebex.utils.SessionData;

class OrderRowTapListener implements RowClickListener{
    final OrderListAdapter adapter;

    OrderRowTapListener(OrderListAdapter adapter) {
        this.adapter = adapter;
    }


    @Override
    public void onRowClick(View v, int position) {
        if (adapter.orders.get(position).type == 1) {
            // Expand the product row to show its action buttons
            adapter.orders.get(position).type = 2;
            adapter.notifyItemChanged(position);
            // Counting stops once the value passes 5: a saved 5 becomes 6, and after that nothing
            // more is written.
            if (adapter.tapCount <= 5) {
                adapter.tapCount++;
                SharedPreferences.Editor editor = adapter.preferences.edit();
                editor.putInt("ORDER_LIST_ROW_TAP_COUNT", adapter.tapCount);
                editor.commit();
            }
        } else if (adapter.orders.get(position).type == 0) {
            if (adapter.listener != null) {
                SessionData order = adapter.orders.get(position);
                adapter.listener.onItemActionClick(v, order.order, null);
            }
        }
    }
}
