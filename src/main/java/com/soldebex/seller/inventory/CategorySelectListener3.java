package com.soldebex.seller.inventory;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.MaterialDialog;
import com.soldebex.model.Category;

class CategorySelectListener3 implements MaterialDialog.ListCallback {
    final EditCatalogueActivity activity;

    CategorySelectListener3(EditCatalogueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
        dialog.dismiss();
        activity.selectedCategoryId = activity.categories.get(which).id;
        activity.subCategoryId = activity.categories.get(which).name;
        activity.showSubCategorySelector(activity.categories.get(which).subCategories);
    }
}
