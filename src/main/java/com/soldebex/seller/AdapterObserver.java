package com.soldebex.seller;

import android.support.v7.widget.RecyclerView;

/**
 * data set change listener for the wrapped adapter. updates whether the header is shown
 * and forwards the change notification to the sectioned adapter.
 *
 */
class AdapterObserver extends RecyclerView.AdapterDataObserver {
    final SectionedAdapter adapter;

	AdapterObserver(SectionedAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onChanged() {
        adapter.showHeader = adapter.wrappedAdapter.getItemCount() > 0;
        adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemRangeChanged(int positionStart, int itemCount) {
        adapter.showHeader = adapter.wrappedAdapter.getItemCount() > 0;
        adapter.notifyItemRangeChanged(positionStart, itemCount);
	}

	@Override
	public void onItemRangeInserted(int positionStart, int itemCount) {
        adapter.showHeader = adapter.wrappedAdapter.getItemCount() > 0;
        adapter.notifyItemRangeInserted(positionStart, itemCount);
	}

	@Override
	public void onItemRangeRemoved(int positionStart, int itemCount) {
        adapter.showHeader = adapter.wrappedAdapter.getItemCount() > 0;
        adapter.notifyItemRangeRemoved(positionStart, itemCount);
	}
}
