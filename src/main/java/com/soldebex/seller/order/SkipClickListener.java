/*
 * Closes the tracking dialog without writing any tracking ID or courier, but still notifies the
 * tracking listener with the dialog's states.
 */
package com.soldebex.seller.order;

import android.view.View;

class SkipClickListener implements View.OnClickListener {
	
	final TrackingIdDialog dialog;
	
	SkipClickListener(TrackingIdDialog dialog) { this.dialog = dialog; }

	@Override
	public void onClick(View view) {
		dialog.notifyTrackingListener();
		dialog.dismissAllowingStateLoss();
	}
}
