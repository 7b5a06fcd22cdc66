/*
 * Loads the next page of products when scrolling brings the user near the end of the loaded list.
 */
package com.soldebex.head;

import android.support.v7.widget.RecyclerView;

class ProductScrollListener extends RecyclerView.OnScrollListener {
  private final MeeshoHeadActivity activity;

  ProductScrollListener(MeeshoHeadActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    super.onScrollStateChanged(recyclerView, newState);
    final int totalItems = activity.products.size();
    if (activity.totalProductCount > totalItems) {
      // Example: with 20 loaded and a total above 20, a fetch starts once position 16 is visible
      // and no load is in progress; the offset sent is "20".
      if (totalItems - 4 <= activity.layoutManager
          .findLastVisibleItemPosition() &&
          !activity.loadingIndicator.isShowing() && !activity.productsAdapter.isProgressShown()) {
        String pageNo = String.valueOf(totalItems);
        activity.fetchAndUpdateAllActiveProducts(pageNo);
      }
    }
  }
}
