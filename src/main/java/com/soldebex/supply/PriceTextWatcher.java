/*
 * Text watcher for a product row's price field. It writes each edit into the adapter's product
 * list, then refreshes the row's tooltip and margin text. Each view holder owns one watcher, so
 * bind must point it at the current adapter position and views before any text change; the
 * position is mapped to a product index on every change. The tooltip shows for a negative-margin
 * error or whenever the adapter is selectable, with text and color chosen from the margin and shop
 * state.
 */
package com.soldebex.supply;

import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.soldebex.R;
import com.soldebex.model.Product;

class PriceTextWatcher implements TextWatcher {
    private TextView marginView;
    private EditText priceField;
    private TextView tooltipView;
    /**
     * Adapter position, not a product index; onTextChanged converts it through toProductIndex on
     * each change.
     */
    private int position;
    /**
     * Last tooltip text, color and error flag computed by onTextChanged; they stay readable after
     * each change.
     */
    String tooltip;
    int tooltipColor;
    boolean hasError;

    final ProductsAdapter adapter;

    PriceTextWatcher(ProductsAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Rebinds this watcher to a new row; if text is set before this call, the edit lands on the
     * previously bound product.
     */
    public void bind(int position, TextView marginView, EditText priceField, TextView tooltipView) {
        this.position = position;
        this.marginView = marginView;
        this.priceField = priceField;
        this.tooltipView = tooltipView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        int realPosition = adapter.toProductIndex(position);
        // Empty text sets the customer price to null and shows the product's price hint instead.
        if (TextUtils.isEmpty(s)) {
            // Show hint for price field
            priceField.setHint(adapter.products.get(realPosition).getPriceHint());
            // Clear customer price
            adapter.products.set(realPosition, adapter.products.get(realPosition).withCustomerPrice(null));
        } else {
            // Update customer price
            adapter.products.set(realPosition, adapter.products.get(realPosition).withCustomerPrice(s.toString()));
        }
        // Check for negative margin
        if (!Product.hasValidMargin(adapter.products.get(realPosition))) {
            // A margin error takes priority over the already-in-shop message, which takes priority
            // over the plain price prompt.
            tooltip = adapter.activity.getString(R.string.error_supply_margin_less_than_zero);
            tooltipColor = ContextCompat.getColor(adapter.activity, R.color.error_tool_tip_bg);
            hasError = true;
        } else if (!TextUtils.isEmpty(adapter.products.get(realPosition).getShopProductId())) {
            tooltip = adapter.activity.getString(R.string.supply_product_already_to_shop);
            tooltipColor = ContextCompat.getColor(adapter.activity, R.color.tool_tip_bg);
            hasError = false;
        } else {
            tooltip = adapter.activity.getString(R.string.supply_enter_customer_price);
            tooltipColor = ContextCompat.getColor(adapter.activity, R.color.tool_tip_bg);
            hasError = false;
        }
        // Hide / show tooltip
        if (hasError || adapter.selectable) {
            // Fill desired content
            // Show tooltip
            tooltipView.setAlpha(0);
            // Alpha was reset to 0 just above, so every change restarts a 400 ms fade-in of the
            // tooltip.
            tooltipView.setVisibility(View.VISIBLE);
            tooltipView.setText(tooltip);
            tooltipView.getBackground().setColorFilter(tooltipColor, PorterDuff.Mode.SRC_ATOP);
            tooltipView.animate().alpha(1).setDuration(400).start();
        } else {
            // INVISIBLE rather than GONE keeps the tooltip's space, so the row height does not
            // change.
            tooltipView.setVisibility(View.INVISIBLE);
        }
        // Set margin
        marginView.setText(adapter.products.get(realPosition).getMarginText());
        // Add animation to margin view
        if (TextUtils.isEmpty(adapter.products.get(realPosition).getShopProductId())) {
            // The margin fades in only for products that have no shop product id.
            marginView.setAlpha(0);
            marginView.animate().alpha(1).setDuration(400).start();
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
