/*
 * Declares the row actions that the product share adapter reports to its host.
 */
package com.soldebex.seller.inventory;

import android.view.View;

public interface ProductActionListener {
	public void onItemClick(View view, int position);
	public void onShare(int position, ShareType shareType);
	public void onShareTarget(View view, ShareTarget target);
	public void onEdit(View view, int position);
}
