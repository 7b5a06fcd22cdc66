/*
 * Requests the next page of catalogs when scrolling nears the end of the list, as long as the
 * server reports more catalogs than are loaded and no load is already running.
 */
package com.soldebex.seller.inventory;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

class CatalogScrollListener extends RecyclerView.OnScrollListener {
	final ActiveCatalogsFragment fragment;
	final LinearLayoutManager layoutManager;

	CatalogScrollListener(ActiveCatalogsFragment fragment,
			LinearLayoutManager layoutManager) {
		super();
		this.fragment = fragment;
		this.layoutManager = layoutManager;
	}

	@Override
	public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
		super.onScrollStateChanged(recyclerView, newState);
		int totalCount = fragment.products.size();

		// selectedPosition holds the server "count" parsed in CatalogsResponseListener, so paging
		// stops once every catalog is loaded.
		if (fragment.selectedPosition <= totalCount)
			return;

		// With 20 catalogs loaded, a last visible position of 16 or more counts as the end, and
		// the next fetch passes "20".
		boolean endHasBeenReached = totalCount - 4 <= layoutManager.findLastVisibleItemPosition();
		if (endHasBeenReached && !fragment.progressWheel.isSpinning() && !fragment.adapter.isProgressShown())
		{
			fragment.fetchCatalogs(String.valueOf(totalCount));
		}
	}
}
