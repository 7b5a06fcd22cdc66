/*
 * View holder for a product row. It looks up each child view once and attaches a single
 * PriceTextWatcher to the price field for the holder's whole lifetime. The watcher is added here
 * rather than at bind time, so recycled rows never stack listeners; binding code retargets it
 * through the public priceWatcher field.
 */
package com.soldebex.supply;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldebex.R;
import com.soldebex.onboarding.ExtendedEditText;

class ProductViewHolder extends RecyclerView.ViewHolder {
    ImageView productImage;
    TextView titleView;
    TextView wholesalePriceView;
    TextView wholesaleOfferPriceView;
    TextView marketPriceView;
    TextView marginView;
    ExtendedEditText priceField;
    /**
     * The price field keeps the instance added in the constructor, so reassigning this field would
     * not change what the field calls; rebind it instead.
     */
    public PriceTextWatcher priceWatcher;
    // Selection elements
    View checkedView;
    View selectionView;
    // Shared elements
    View priceView;
    View infoView;
    // Tooltip
    TextView tooltipView;
    // Buttons
    Button shareButton;
    Button addToShopButton;

    /**
     * The layout must contain every id looked up here, and the price view must be an
     * ExtendedEditText or the cast fails.
     */
    public ProductViewHolder(View itemView, PriceTextWatcher priceWatcher) {
        super(itemView);
        productImage = (ImageView) itemView.findViewById(R.id.product_image);
        titleView = (TextView) itemView.findViewById(R.id.product_title);
        wholesalePriceView = (TextView) itemView.findViewById(R.id.wholesale_price);
        wholesaleOfferPriceView = (TextView) itemView.findViewById(R.id.wholesale_offer_price);
        marketPriceView = (TextView) itemView.findViewById(R.id.market_price);
        // Set prefix to only Rupee symbol
        priceField = (ExtendedEditText) itemView.findViewById(R.id.price);
        priceField.setAffixes("\u20B9 ", "");
        this.priceWatcher = priceWatcher;
        priceField.addTextChangedListener(this.priceWatcher);
        marginView = (TextView) itemView.findViewById(R.id.margin);
        // Selection elements
        checkedView = itemView.findViewById(R.id.checked_view);
        selectionView = itemView.findViewById(R.id.selection_view);
        // Group elements
        priceView = itemView.findViewById(R.id.price_view);
        infoView = itemView.findViewById(R.id.info);
        // Tooltip
        tooltipView = (TextView) itemView.findViewById(R.id.tooltip);
        // Buttons
        addToShopButton = (Button) itemView.findViewById(R.id.add_to_shop);
        shareButton = (Button) itemView.findViewById(R.id.share);
    }
}
