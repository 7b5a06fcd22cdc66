/*
 * Callback for a tapped row, given the view and its adapter position.
 */
package com.soldebex.seller.inventory;

import android.view.View;

public interface ProductClickListener {
	public void onProductClick(View view, int position);
}
