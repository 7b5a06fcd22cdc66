package com.soldebex.main;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.soldebex.fbutils.FbPageItem;

import java.util.List;

class PageSelectListener implements DialogInterface.OnClickListener {
    final SetDefaultFbPageActivity activity;
    final AlertDialog dialog;
    final List pages;

    PageSelectListener(final SetDefaultFbPageActivity activity, final AlertDialog dialog, final List pages) {
        this.activity = activity;
        this.dialog = dialog;
        this.pages = pages;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialog.dismiss();
        activity.updatePageOnServer((((FbPageItem) pages.get(i)).getPageId()), (((FbPageItem) pages.get(i)).getAccessToken()), (((FbPageItem) pages.get(i)).getPageName()));
    }
}
