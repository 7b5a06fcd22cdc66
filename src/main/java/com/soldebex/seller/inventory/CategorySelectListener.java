/*
 * First step of the category picker chain. The chosen index is looked up in the activity's
 * categories list, its id and name are stored, and the picker for its sub-categories opens next.
 */
package com.soldebex.seller.inventory;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

class CategorySelectListener implements com.afollestad.materialdialogs.MaterialDialog.ListCallback {

    final AddCatalogueActivity activity;

    CategorySelectListener(AddCatalogueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelection(MaterialDialog dialog, View view, int i, CharSequence charSequence) {
        dialog.dismiss();
        activity.parentCategoryId = activity.categories.get(i).id;
        activity.categoryName = activity.categories.get(i).name;
        activity.showSubCategoryPicker(activity.categories.get(i).subCategories);
    }
}
