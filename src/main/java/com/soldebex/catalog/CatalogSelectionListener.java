/*
 * Callback from the catalog adapter for a single row toggle and for select-all or clear-all.
 */
package com.soldebex.catalog;

import android.view.View;

public interface CatalogSelectionListener {
    void onItemSelected(View view, boolean areSelected, int position);
    void onSelectAll(boolean areSelected);
}
