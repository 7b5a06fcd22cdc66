/*
 * Final step of the category chain: stores the chosen entry's id and name, then shows the full
 * path in the instruction text.
 */
package com.soldebex.seller.inventory;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.soldebex.model.SubSubCategory;

import java.util.List;

class SubSubCategorySelectListener implements com.afollestad.materialdialogs.MaterialDialog.ListCallback {

    final AddCatalogueActivity activity;
    final List list;

    SubSubCategorySelectListener(AddCatalogueActivity activity, List list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public void onSelection(MaterialDialog dialog, View view, int i, CharSequence charSequence) {
        dialog.dismiss();
        activity.selectedSubCategoryId = ((SubSubCategory) list.get(i)).id;
        activity.selectedSubCategory = ((SubSubCategory) list.get(i)).name;
        // The label joins three stored values, categoryName, subSubCategoryId and
        // selectedSubCategory, with " > ", giving for example "Home > Kitchen > Mugs".
        activity.categoryInstructionText
                .setText(activity.categoryName
                + " > " + activity.subSubCategoryId
                + " > " + activity.selectedSubCategory);
    }
}
