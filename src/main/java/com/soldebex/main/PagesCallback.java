/*
 * Receives the result of FetchPagesTask2: either the collected pages, or onNoPages when fetching
 * failed.
 */
package com.soldebex.main;

import com.soldebex.fbutils.FbPageItem;

import java.util.ArrayList;

interface PagesCallback {
    void onPagesLoaded(ArrayList<FbPageItem> pages);

    void onNoPages();
}
