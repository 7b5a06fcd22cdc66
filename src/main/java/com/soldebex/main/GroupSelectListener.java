/*
 * Receives the Facebook URL and name of a group tapped in GroupsAdapter.
 */
package com.soldebex.main;

interface GroupSelectListener {
    void onGroupSelected(String url, String name);
}
