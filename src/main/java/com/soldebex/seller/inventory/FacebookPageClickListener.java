/*
 * Forwards a click on the multi-share Facebook page option to the adapter's listener as a
 * FACEBOOK_PAGE target, and does nothing if no listener is set.
 */
package com.soldebex.seller.inventory;

import android.view.View;

class FacebookPageClickListener implements View.OnClickListener {
	final ProductShareAdapter adapter;

	FacebookPageClickListener(ProductShareAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		if (adapter.listener != null) {
			adapter.listener.onShareTarget(view, ShareTarget.FACEBOOK_PAGE);
		}
	}
}
