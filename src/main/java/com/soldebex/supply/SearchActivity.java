/*
 * Opens an expanded search view prefilled with the caller's query and attaches this activity's
 * listeners; returnQueryResult records the query as the OK result, and dismiss fades the search
 * bar over 150 ms before finishing.
 */
package com.soldebex.supply;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.TextView;

import com.soldebex.R;

/**
 * Catalogue search: returns the query as SEARCH_QUERY.
 */
public class SearchActivity extends AppCompatActivity {
    SearchView searchView;
    TextView suggestionTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        searchView = (SearchView) findViewById(R.id.search_view);
        suggestionTextView = (TextView) findViewById(R.id.suggestion_text_view);
        searchView.setIconified(false);
        searchView.setOnQueryTextListener(new SearchQueryListener(this));
        searchView.setOnCloseListener(new SearchCloseListener(this));
        suggestionTextView.setOnClickListener(new SearchSubmitClickListener(this));
        findViewById(R.id.search_bar).setOnClickListener(new SearchCloseClickListener(this));
        // submit is false, so prefilling does not fire the query listener's submit.
        searchView.setQuery(getIntent().getStringExtra("SEARCH_QUERY"), false);
    }

    void returnQueryResult(String query) {
        // Only sets the result; the screen stays open until it finishes, for example through
        // dismiss.
        setResult(RESULT_OK, new Intent().putExtra("SEARCH_QUERY", query));
    }

    // Fades the screen out, then finishes.
    void dismiss(View view) {
        findViewById(R.id.search_bar).animate().alpha(0f).setDuration(150)
                .withEndAction(new ActivityFinishRunnable(this)).start();
    }
}
