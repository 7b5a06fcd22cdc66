package com.soldebex.seller.inventory;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.MaterialDialog;
import com.soldebex.model.SubSubCategory;

import java.util.List;

class SubSubCategorySelectListener3 implements MaterialDialog.ListCallback {
    final EditCatalogueActivity activity;
    final List items;

    SubSubCategorySelectListener3(EditCatalogueActivity activity, List items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
        dialog.dismiss();
        activity.categoryId = ((SubSubCategory) items.get(which)).id;
        activity.tag = ((SubSubCategory) items.get(which)).name;
        activity.categoryInstructionText.setText(activity.subCategoryId + " > " + activity.categoryPath + " > " + activity.tag);
    }
}
