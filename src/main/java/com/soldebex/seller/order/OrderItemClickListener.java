/*
 * Callback through which a row view holder reports a click, with the clicked view and the row's
 * position.
 */
package com.soldebex.seller.order;

import android.view.View;

public interface OrderItemClickListener {

	public abstract void onItemClick(View view, int position);
}
