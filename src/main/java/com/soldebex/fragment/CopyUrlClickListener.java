/*
 * Copies the shop URL given at construction to the clipboard on a tap, confirms with a long toast,
 * and records the share as Copy_Url through the fragment's trackShare.
 */
package com.soldebex.fragment;

import android.text.ClipboardManager;
import android.view.View;
import android.widget.Toast;

class CopyUrlClickListener implements View.OnClickListener {
    final StoreResponseListener parent;
    final String url;

    CopyUrlClickListener(StoreResponseListener parent, String url) {
        this.parent = parent;
        this.url = url;
    }

    @Override
    public void onClick(View view) {
        // The android.text ClipboardManager is used here, and its setText replaces whatever the
        // clipboard held before.
        ClipboardManager cm = (ClipboardManager)
                parent.fragment.context.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        cm.setText(url);
        Toast.makeText(parent.fragment.context, "Shop url copied to clipboard", Toast.LENGTH_LONG).show();
        parent.fragment.trackShare("Copy_Url");
    }
}
