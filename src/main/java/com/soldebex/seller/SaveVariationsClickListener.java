/*
 * Validates the variation rows and returns the complete ones to the caller. Rows with both fields
 * blank are skipped. A row with only one field filled stops the save with a toast naming the
 * missing field. All remaining rows are returned under STRING_SELLER_PRODUCT_VARIATION_RESULT
 * before the activity finishes.
 */
package com.soldebex.seller;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

class SaveVariationsClickListener implements View.OnClickListener {

    final VariationSelectorActivity activity;

    SaveVariationsClickListener(final VariationSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Cleared first so that a repeat tap after a failed check does not add rows twice.
        activity.changedVariations.clear();
        for (int i = 0; i < activity.variations.size(); i++) {
            // For example, name "Red" with an empty quantity shows the quantity prompt and returns
            // nothing.
            if (activity.variations.get(i).name.length() > 0
                    && activity.variations.get(i).quantity.length() == 0) {
                Toast.makeText(activity.context, "Please enter quantity for " + activity.variations.get(i).name, Toast.LENGTH_LONG).show();
                return;
            } else if (activity.variations.get(i).name.length() == 0
                    && activity.variations.get(i).quantity.length() > 0) {
                Toast.makeText(activity.context, "Please enter name for quantity " + activity.variations.get(i).quantity, Toast.LENGTH_LONG).show();
                return;
            } else if (activity.variations.get(i).name.length() > 0
                    && activity.variations.get(i).quantity.length() > 0) {

                activity.changedVariations.add(activity.variations.get(i));
            }
        }

        Intent returnIntent = new Intent();
        returnIntent.putExtra("STRING_SELLER_PRODUCT_VARIATION_RESULT", activity.changedVariations);
        activity.setResult(Activity.RESULT_OK, returnIntent);
        activity.finish();
    }
}
