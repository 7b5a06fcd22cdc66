/*
 * Second step of the category chain. It reads the chosen entry from the list passed in, stores its
 * id in subCategoryId and its name in subSubCategoryId, then opens the third-level picker.
 */
package com.soldebex.seller.inventory;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.soldebex.model.SubCategory;

import java.util.List;

class SubCategorySelectListener implements com.afollestad.materialdialogs.MaterialDialog.ListCallback {

    final AddCatalogueActivity activity;
    final List list;

    SubCategorySelectListener(AddCatalogueActivity activity, List list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public void onSelection(MaterialDialog dialog, View view, int i, CharSequence charSequence) {
        dialog.dismiss();
        // The list is raw, so each element is cast; an entry that is not a SubCategory would throw
        // ClassCastException.
        activity.subCategoryId = ((SubCategory) list.get(i)).id;
        activity.subSubCategoryId = ((SubCategory) list.get(i)).name;
        activity.showSubSubCategoryPicker(((SubCategory) list.get(i)).subSubCategories);
    }
}
