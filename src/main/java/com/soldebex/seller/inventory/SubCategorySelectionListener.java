/*
 * Handles a pick in the second-level category dialog by storing the sub-category name and opening
 * the third-level dialog with that sub-category's entries.
 */
package com.soldebex.seller.inventory;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.soldebex.model.SubCategory;

import java.util.List;

class SubCategorySelectionListener implements com.afollestad.materialdialogs.MaterialDialog.ListCallback {
    final private EditProductActivity activity;
    /**
     * This is a raw list that must hold SubCategory items in the same order as the dialog, because
     * which indexes it directly; any other element type fails the cast.
     */
    final private List categories;

    SubCategorySelectionListener(EditProductActivity activity, List categories) {
        this.activity = activity;
        this.categories = categories;
    }

    @Override
    public void onSelection(MaterialDialog materialDialog, View view, int which, CharSequence charSequence) {
        materialDialog.dismiss();

        activity.subCategoryName = ((SubCategory) categories.get(which)).name;
        activity.showSubSubCategoryDialog(((SubCategory) categories.get(which)).subSubCategories);
    }
}
