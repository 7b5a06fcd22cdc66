package com.soldebex.seller.inventory;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Requests the next page when a scroll state change leaves the list near its end.
 */
class ProductScrollListener extends RecyclerView.OnScrollListener {

	final ActiveProductsFragment fragment;
	final LinearLayoutManager layoutManager;

	ProductScrollListener(ActiveProductsFragment fragment,
	                          LinearLayoutManager layoutManager) {
		super();

		this.fragment = fragment;
		this.layoutManager = layoutManager;
	}

	@Override
	public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
		super.onScrollStateChanged(recyclerView, newState);

		int listCount = fragment.products.size();

		// Example: with 20 of 45 loaded, a fetch with offset "20" starts once the last visible
		// position reaches 16. Checking both indicators stops duplicate requests.
		if (    // check if more items left
				fragment.totalCount > listCount

						// within the last 4 items of the list
						&& listCount - 4 <= layoutManager.findLastVisibleItemPosition()

						// ensure that request is not already being processed
						&& !fragment.loadingWheel.isSpinning()
						&& !fragment.adapter.isProgressShown()
				) {
			fragment.fetchProducts(String.valueOf(listCount));
		}
	}
}
