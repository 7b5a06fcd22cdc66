/*
 * Completes the three-step category pick. The chosen leaf's id becomes the product's categoryId,
 * and the full path is written to the instruction text.
 */
package com.soldebex.seller.inventory;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.soldebex.model.SubSubCategory;

import java.util.List;

class SubSubCategorySelectionListener implements com.afollestad.materialdialogs.MaterialDialog.ListCallback {
    final private EditProductActivity activity;
    /**
     * This is a raw list that must hold SubSubCategory items in dialog order, because which
     * indexes it directly.
     */
    final private List subCategories;

    SubSubCategorySelectionListener(EditProductActivity activity, List subCategories) {
        this.activity = activity;
        this.subCategories = subCategories;
    }

    @Override
    public void onSelection(MaterialDialog materialDialog, View view, int which, CharSequence charSequence) {
        materialDialog.dismiss();
        activity.categoryId = ((SubSubCategory) subCategories.get(which)).id;
        activity.subSubCategoryName = ((SubSubCategory) subCategories.get(which)).name;

        // Example: Clothing, Men and Shirts give "Clothing > Men > Shirts", where the earlier two
        // dialogs stored the first two names.
        activity.categoryInstruction.setText(activity.categoryName + " > " + activity.subCategoryName + " > " + activity.subSubCategoryName);
    }
}
