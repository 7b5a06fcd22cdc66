package com.soldebex.seller.inventory;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.soldebex.model.SubSubCategory;

import java.util.List;

class SubSubCategorySelectionListener implements com.afollestad.materialdialogs.o {
    final private EditProductActivity _;
    final private List subCategories;

    SubSubCategorySelectionListener(EditProductActivity _, List subCategories) {
        this._ = _;
        this.subCategories = subCategories;
    }

    @Override
    public void a(MaterialDialog materialDialog, View view, int which, CharSequence charSequence) {
        materialDialog.dismiss();
        _.categoryId = ((SubSubCategory) subCategories.get(which)).id;
        _.subSubCategoryName = ((SubSubCategory) subCategories.get(which)).name;

        _.categoryInstruction.setText(_.categoryName + " > " + _.subCategoryName + " > " + _.subSubCategoryName);
    }
}
