/*
 * Handles a tap on any adapter row. A plain product row switches to its share state and is
 * redrawn, and then the tap is passed to the adapter's listener whatever the row type.
 */
package com.soldebex.seller.inventory;

import android.view.View;

class ProductItemClickListener implements ProductClickListener {
	final ProductShareAdapter adapter;

	ProductItemClickListener(ProductShareAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onProductClick(View view, int position) {
		if (adapter.items.get(position) == ProductShareAdapter.TYPE_PRODUCT) {
			adapter.items.set(position, ProductShareAdapter.TYPE_SHARE);
			adapter.notifyItemChanged(position);
		}

		if (adapter.listener != null) {
			adapter.listener.onItemClick(view, position);
		}
	}
}
