/*
 * Search view close handler that dismisses the search activity; returning false leaves the view's
 * own close behavior in place.
 */
package com.soldebex.supply;

import android.support.v7.widget.SearchView;

class SearchCloseListener implements SearchView.OnCloseListener {
    final SearchActivity activity;

    SearchCloseListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onClose() {
        activity.dismiss(null);
        return false;
    }
}
