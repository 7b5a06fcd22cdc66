/*
 * Stores the tapped top-level category's id and name on the activity and opens the sub-category
 * picker with its children, the first step of a three-level choice.
 */
package com.soldebex.seller.inventory;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

class CategorySelectListener2 implements com.afollestad.materialdialogs.MaterialDialog.ListCallback {
    final AddProductActivity activity;

    CategorySelectListener2(AddProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelection(MaterialDialog dialog, View view, int i, CharSequence arg3) {
        dialog.dismiss();
        // i indexes activity.categories directly, so the picker's items must be in that list's
        // order.
        activity.categoryId = activity.categories.get(i).id;
        activity.categoryName = activity.categories.get(i).name;
        AddProductActivity.callShowSubCategoryPicker(activity, activity.categories.get(i).subCategories);
    }
}
