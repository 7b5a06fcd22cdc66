/*
 * Last step of the category choice: it stores the tapped sub-sub-category, uses its id as the
 * product's category value, and shows the full path in the category text.
 */
package com.soldebex.seller.inventory;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.soldebex.model.SubSubCategory;

import java.util.List;

class SubSubCategorySelectListener2 implements com.afollestad.materialdialogs.MaterialDialog.ListCallback {
    final AddProductActivity activity;
    final List list;

    SubSubCategorySelectListener2(AddProductActivity activity, List list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public void onSelection(MaterialDialog dialog, View view, int i, CharSequence arg2) {
        dialog.dismiss();
        // A chained assignment gives categoryValue and subSubCategoryId the same id.
        activity.categoryValue = activity.subSubCategoryId = ((SubSubCategory) list.get(i)).id;
        activity.subSubCategoryName = ((SubSubCategory) list.get(i)).name;

        // Shown as, for example, "Men > Shoes > Sneakers"; the first two names come from the
        // earlier picker steps.
        activity.categoryText.setText(activity.categoryName + " > " + activity.subCategoryName + " > "
                + activity.subSubCategoryName);
    }
}
