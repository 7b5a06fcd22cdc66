/*
 * Reports selection changes, with counts and flags, and list changes.
 */
package com.soldebex.catalog;

public interface ProductListCallback {

    void onItemSelected(int count, boolean isChecked, boolean isAllSelected);

    void onListChanged();
}
