/*
 * Click handler that returns whatever the search view currently holds as the result, even when
 * empty, then dismisses the screen.
 */
package com.soldebex.supply;

import android.view.View;

class SearchSubmitClickListener implements View.OnClickListener {
    final SearchActivity activity;

    SearchSubmitClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.returnQueryResult(activity.searchView.getQuery().toString());
        activity.dismiss(null);
    }
}
