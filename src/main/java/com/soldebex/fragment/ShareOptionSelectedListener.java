/*
 * Handles a choice in the exhibition share chooser built by ShareOptionsClickListener. The first
 * listed option shares the exhibition link through the fragment's share dialog; any other option
 * opens FbShareActivity in page mode, with the stored share text and creative taken from
 * preferences.
 */
package com.soldebex.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.soldebex.share.FbShareActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class ShareOptionSelectedListener implements com.afollestad.materialdialogs.MaterialDialog.ListCallback {
    final ShareOptionsClickListener parent;
    final List items;

    ShareOptionSelectedListener(ShareOptionsClickListener parent, List items) {
        this.parent = parent;
        this.items = items;
    }

    @Override
    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
        // First option shares the exhibition link; the other opens the page share screen.
        String shareText = parent.fragment.prefs.getString("EXHIBITION_SHARE_TEXT", null);
        String shareCreative = parent.fragment.prefs.getString("EXHIBITION_SHARE_CREATIVE", null);
        // The choice is matched by its displayed text against items.get(0), so the chooser must
        // list the wall option first.
        if (TextUtils.equals(text, (CharSequence) items.get(0))) parent.fragment.shareExhibitionLink();
        else {
            final Intent i = new Intent(parent.fragment.context, FbShareActivity.class)
                    .putExtra("FB_SHARE_TEXT", shareText)
                    .putExtra("EXHIBITION_CREATIVE", new ArrayList(Arrays.asList(shareCreative)));
            i.putExtra("EXTRA_SHARE_TYPE", "EXTRA_SHARE_TYPE_PAGE");
            parent.fragment.startActivity(i);
        }
    }
}
