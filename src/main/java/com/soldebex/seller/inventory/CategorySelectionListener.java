/*
 * Handles a pick in the top-level category dialog by storing the category name and opening the
 * second-level dialog with that category's sub-categories.
 */
package com.soldebex.seller.inventory;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.soldebex.model.Category2;

class CategorySelectionListener implements com.afollestad.materialdialogs.MaterialDialog.ListCallback {
    final private EditProductActivity activity;

    CategorySelectionListener(EditProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelection(MaterialDialog materialDialog, View view, int which, CharSequence charSequence) {
        materialDialog.dismiss();
        // The which index points into the activity's categories list, so the dialog items must
        // keep that list's order.
        activity.categoryName = activity.categories.get(which).name;
        activity.showSubCategoryDialog(activity.categories.get(which).subCategories);
    }
}
