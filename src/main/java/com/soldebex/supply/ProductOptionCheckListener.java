/*
 * Shows or hides the offer price field as the option is checked. It also moves the activity's
 * single text watcher, so the watcher follows the offer price when checked and the regular price
 * when not.
 */
package com.soldebex.supply;

import android.view.View;
import android.widget.CompoundButton;

class ProductOptionCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SupplyProductActivity activity;

    ProductOptionCheckListener(SupplyProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.offerPriceField.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        if (isChecked) {
            // The watcher is removed from one field and added to the other, so only one field
            // drives it at a time.
            activity.priceField.removeTextChangedListener(activity.textWatcher);
            activity.offerPriceField.addTextChangedListener(activity.textWatcher);
        } else {
            activity.priceField.addTextChangedListener(activity.textWatcher);
            activity.offerPriceField.removeTextChangedListener(activity.textWatcher);
            // The watcher is back on the price field, so setting the field's own text fires it
            // once with the current price; the offer field is cleared after its watcher is
            // removed, so clearing it does not fire the watcher.
            activity.priceField.setText(activity.priceField.getText());
            activity.offerPriceField.setText("");
            activity.clearFieldError(activity.offerPriceField);
        }
    }
}
