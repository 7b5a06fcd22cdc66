/*
 * Collapses any expanded catalog rows whenever a touch reaches the RecyclerView, before the rows
 * or scrolling handle it.
 */
package com.soldebex.seller.inventory;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

class TouchInterceptListener implements RecyclerView.OnItemTouchListener {
	final ActiveCatalogsFragment fragment;

	TouchInterceptListener(ActiveCatalogsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onTouchEvent(RecyclerView recyclerView, MotionEvent event) {
	}

	@Override
	public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
	}

	@Override
	public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {
		fragment.adapter.collapseExpandedItems();
		// Returning false leaves the touch with the rows and scrolling, so this listener only
		// observes it.
		return false;
	}
}
