/*
 * On a click of the share button, hides the soft keyboard and then submits the catalogue.
 */
package com.soldebex.seller.inventory;

import android.view.View;

import com.soldebex.utils.AppHelper;

class CatalogueShareClickListener implements View.OnClickListener{
    final AddCatalogueActivity activity;

    CatalogueShareClickListener(AddCatalogueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The activity's own activity field is passed as the context for hiding the keyboard.
        AppHelper.hideKeyboard(activity.activity);
        activity.submitCatalogue();
    }
}
