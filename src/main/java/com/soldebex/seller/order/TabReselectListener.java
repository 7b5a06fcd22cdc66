/*
 * Logs the index of a tab that is tapped again while already selected, and takes no other action.
 */
package com.soldebex.seller.order;

import android.util.Log;

class TabReselectListener implements com.astuetz.PagerSlidingTabStrip.OnTabReselectedListener {

	final OrderListActivity activity;
	
	TabReselectListener(OrderListActivity activity) { this.activity = activity; }
	
	@Override
	public void onTabReselected(int position) {
		Log.i("LOCAL_WIZARD", "Tab reselected: " + position);
	}

}
