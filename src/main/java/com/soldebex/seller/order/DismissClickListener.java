/*
 * Closes the given material dialog when the view it is attached to is clicked, and does nothing
 * else.
 */
package com.soldebex.seller.order;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

class DismissClickListener implements View.OnClickListener {
	
	final OrderListActivity activity;
	final MaterialDialog dialog;
	
	DismissClickListener(OrderListActivity activity, MaterialDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
