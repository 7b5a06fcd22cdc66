/*
 * Query listener for the search screen. Submitting clears focus, returns the query and dismisses
 * the screen; typing updates a "Search for" suggestion that is shown only for non-empty text.
 */
package com.soldebex.supply;

import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.View;

class SearchQueryListener implements SearchView.OnQueryTextListener {
    final SearchActivity activity;

    SearchQueryListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        activity.searchView.clearFocus();
        activity.returnQueryResult(query);
        activity.dismiss(null);
        // Returning true tells SearchView the submit is handled, so it starts no default search
        // action of its own.
        return true;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        activity.suggestionTextView.setText("Search for \"" + query + "\"");
        activity.suggestionTextView.setVisibility(TextUtils.isEmpty(query) ? View.GONE : View.VISIBLE);
        return true;
    }
}
