/*
 * Abstract Parcelable supply catalog entry whose properties are all strings;
 * SupplyCatalogItemTypeAdapter converts it to and from JSON. It also builds display labels from
 * those strings and caches each label on first use.
 */
package com.soldebex.model;

import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;

public abstract class SupplyCatalogItem implements Parcelable {

    /**
     * Lazily built label caches, where null means the label has not been built yet. They are not
     * written to the Parcel, so a rebuilt item builds them again.
     */
    private String designsLabel;

    private String priceRange;

    private String discountLabel;

    public static TypeAdapter<SupplyCatalogItem> typeAdapter(Gson g) {
        return new SupplyCatalogItemTypeAdapter(g);
    }

    public abstract String discount();

    /**
     * These key names match the ones SupplyCatalogItemTypeAdapter writes and reads.
     */
    @SerializedName("products_count")
    abstract String productsCount();

    @SerializedName("min_price")
    abstract String minPrice();

    @SerializedName("max_price")
    abstract String maxPrice();

    public abstract String image();

    public abstract String description();

    public abstract String name();

    @SerializedName("supply_catalog_id")
    public abstract String supplyCatalogId();

    public final String getPriceRange() {
        if (priceRange == null) {
            // Currency-prefixed range with a dash between the two prices, for example min "199"
            // and max "499"; a null price shows as the text null.
            priceRange = "\u20b9 " + minPrice() + "  \u2014  \u20b9 " + maxPrice();
        }

        return priceRange;
    }

    public final String getDesignsLabel() {
        if (designsLabel == null) {
            // For example, productsCount "12" gives "12 Designs".
            designsLabel = productsCount() + " Designs";
        }


        return designsLabel;
    }

    public final String getDiscountLabel() {
        if (discountLabel == null) {
            // For example, discount "20" gives "20%"; a null discount gives "null%".
            discountLabel = discount() + "%";
        }


        return discountLabel;
    }
}
