/*
 * Second step of the category choice: it stores the tapped sub-category's id and name on the
 * activity and opens the last-level picker with that sub-category's children.
 */
package com.soldebex.seller.inventory;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.soldebex.model.SubCategory;

import java.util.List;

class SubCategorySelectListener2 implements com.afollestad.materialdialogs.MaterialDialog.ListCallback {
    final AddProductActivity activity;
    final List list;

    SubCategorySelectListener2(AddProductActivity activity, List list) {
        this.activity = activity;
        this.list = list;
    }
    @Override
    public void onSelection(MaterialDialog dialog, View view, int i, CharSequence arg2) {
        dialog.dismiss();
        // The list is untyped and each element is cast, so it must hold only SubCategory items, in
        // the same order as the picker's entries.
        activity.subCategoryId = ((SubCategory) list.get(i)).id;
        activity.subCategoryName = ((SubCategory) list.get(i)).name;
        AddProductActivity.callShowSubSubCategoryPicker(activity, ((SubCategory) list.get(i)).subSubCategories);
    }
}
