package com.soldebex.seller;

import android.view.View;

import com.soldebex.model.ItemInfo;

class RowClickListener implements View.OnClickListener {
    final CustomerListAdapter owner;
    final int position;
	final ItemInfo customer;

	RowClickListener(CustomerListAdapter owner, int position, ItemInfo customer) {
		this.owner = owner;
		this.position = position;
		this.customer = customer;
	}

	@Override
	public void onClick(View view) {
		if (owner.listener != null) {
			owner.listener.onSelected(position, customer.description);
		}
	}
}
