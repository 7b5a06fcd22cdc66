/*
 * Clears the adapter's shared-row marks whenever the user touches the list, and never takes over
 * the touch.
 */
package com.soldebex.seller.inventory;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

class ProductTouchListener implements RecyclerView.OnItemTouchListener {

	final ActiveProductsFragment fragment;

	ProductTouchListener(ActiveProductsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
		// reset the adapter's shared marks on every touch
		fragment.adapter.clearSharedMarks();
		// Returning false lets the event reach the rows and scrolling as usual.
		return false;
	}

	@Override
	public void onTouchEvent(RecyclerView rv, MotionEvent e) {}

	@Override
	public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {}
}
