/*
 * Shows a two-item chooser for sharing the exhibition and hands the selection, together with the
 * same item list, to ShareOptionSelectedListener.
 */
package com.soldebex.fragment;

import android.view.View;

import java.util.Arrays;
import java.util.List;

class ShareOptionsClickListener implements View.OnClickListener {
    final HomeFragment fragment;

    ShareOptionsClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Order matters here: the selection listener treats the item at index 0 as the wall share.
        final List items = Arrays.asList("Facebook Wall", "Facebook Page");
        new com.afollestad.materialdialogs.MaterialDialog.Builder(fragment.context)
        .title("Share Exhibition to...")
                .items(items)
                .itemsCallback(new ShareOptionSelectedListener(this, items))
                .show();
    }
}
