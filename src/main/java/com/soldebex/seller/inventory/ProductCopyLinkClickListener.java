/*
 * Sends a copy-link share for one product to the adapter's listener. The stored position is
 * already the product index, with the header row excluded.
 */
package com.soldebex.seller.inventory;

import android.view.View;

class ProductCopyLinkClickListener implements View.OnClickListener {
	final ProductShareAdapter adapter;
	final int position;

	ProductCopyLinkClickListener(ProductShareAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		if (adapter.listener != null) {
			adapter.listener.onShare(position, ShareType.SHARE_TYPE_COPY_LINK);
		}
	}
}
