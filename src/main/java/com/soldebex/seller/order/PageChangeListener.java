/*
 * Keeps the activity's tab selection in step with the view pager. When a page is selected, it
 * passes the pager's current item to selectTab; scroll events are ignored.
 */
package com.soldebex.seller.order;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
	
	final OrderListActivity activity;
	
	PageChangeListener(OrderListActivity activity) { this.activity = activity; }
	
	@Override
	public void onPageScrollStateChanged(int state) {

	}
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// The index is read from the pager, not taken from the position argument.
		int tabPosition = activity.pager.getCurrentItem();
		activity.selectTab(tabPosition);
	}
}
