package com.soldebex.seller.inventory;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.soldebex.model.Category2;

class CategorySelectionListener implements com.afollestad.materialdialogs.o {
    final private EditProductActivity _;

    CategorySelectionListener(EditProductActivity _) {
        this._ = _;
    }

    @Override
    public void a(MaterialDialog materialDialog, View view, int which, CharSequence charSequence) {
        materialDialog.dismiss();
        _.categoryName = ((Category2) _.categories.get(which)).name;
        _.showSubCategoryDialog(((Category2) _.categories.get(which)).subCategories);
    }
}
