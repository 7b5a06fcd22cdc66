package com.soldebex.seller.inventory;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.o;
import com.soldebex.model.Category;

class CategorySelectListener3 implements o {
    final EditCatalogueActivity activity;

    CategorySelectListener3(EditCatalogueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(MaterialDialog dialog, View itemView, int which, CharSequence text) {
        dialog.dismiss();
        activity.selectedCategoryId = activity.categories.get(which).id;
        activity.subCategoryId = activity.categories.get(which).name;
        activity.showSubCategorySelector(activity.categories.get(which).subCategories);
    }
}
