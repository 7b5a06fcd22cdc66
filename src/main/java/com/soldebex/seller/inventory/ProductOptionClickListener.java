/*
 * Switches the row at the stored adapter position to the share-options code and asks the
 * RecyclerView to rebind that row.
 */
package com.soldebex.seller.inventory;

import android.view.View;

class ProductOptionClickListener implements View.OnClickListener {
	final ProductShareAdapter adapter;
	final int position;

	ProductOptionClickListener(ProductShareAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		adapter.items.set(position, ProductShareAdapter.TYPE_OPTIONS);
		adapter.notifyItemChanged(position);
	}
}
