package com.soldebex.seller.inventory;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.MaterialDialog;
import com.soldebex.model.SubCategory;

import java.util.List;

class SubCategorySelectListener3 implements MaterialDialog.ListCallback {
    final EditCatalogueActivity activity;
    final List items;

    SubCategorySelectListener3(EditCatalogueActivity activity, List items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
        dialog.dismiss();
        activity.subSubCategoryId = ((SubCategory) items.get(which)).id;
        activity.categoryPath = ((SubCategory) items.get(which)).name;
        activity.showSubSubCategorySelector(((SubCategory) items.get(which)).subSubCategories);
    }
}
