/*
 * Shows the offer-price field while the checkbox is on and hides it when the checkbox is off.
 */
package com.soldebex.seller.inventory;

import android.view.View;
import android.widget.CompoundButton;

class CatalogueDescriptionCheckListener implements CompoundButton.OnCheckedChangeListener {
    final AddCatalogueActivity activity;

    CatalogueDescriptionCheckListener(AddCatalogueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // GONE rather than INVISIBLE, so the hidden field takes no layout space.
        int visibility = isChecked ? View.VISIBLE: View.GONE;
        activity.offerPriceInput.setVisibility(visibility);
        // Unchecking clears the value and any error on the field, so a hidden offer price is
        // neither kept nor flagged.
        if (!isChecked) {
            activity.offerPriceInput.setText("");
            activity.clearFieldError(activity.offerPriceInput);
        }
    }
}
