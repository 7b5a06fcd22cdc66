package com.soldebex.seller.inventory;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.soldebex.model.SubCategory;

import java.util.List;

class SubCategorySelectionListener implements com.afollestad.materialdialogs.o {
    final private EditProductActivity _;
    final private List categories;

    SubCategorySelectionListener(EditProductActivity _, List categories) {
        this._ = _;
        this.categories = categories;
    }

    @Override
    public void a(MaterialDialog materialDialog, View view, int which, CharSequence charSequence) {
        materialDialog.dismiss();

        _.subCategoryName = ((SubCategory) categories.get(which)).name;
        _.showSubSubCategoryDialog(((SubCategory) categories.get(which)).subSubCategories);
    }
}
