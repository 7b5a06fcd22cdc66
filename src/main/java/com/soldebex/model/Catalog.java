/*
 * Mutable catalog record. With the no-argument constructor, most string fields start as empty
 * strings and the lists start empty, so unset values read as "" or an empty list; url and
 * createdAt start null. The seven-argument constructor also derives a whole-number discount from
 * the price and offer price. setCreated turns the created text into a Date, and getStockStatus
 * combines valid with quantity.
 */
package com.soldebex.model;

import com.soldebex.utils.AppHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A seller's catalog: a group of products sold together.
 */
public class Catalog extends CatalogItem {
    public String catalogId = "";
    public String storeCatalogId = "";
    public String name = "";
    public String price = "";
    public String offerPrice = "";
    public int discountPercent;
    public int productCount;
    public List<String> imageUrls = new ArrayList<>();
    public List<String> productImages = new ArrayList<>();
    public int quantity;
    public boolean valid;
    public Date createdAt;
    public boolean selected;
    public boolean hasVariations;
    public List<Variation> variations = new ArrayList<>();
    public List<Product> products = new ArrayList<>();
    public String description = "";
    public String shippingTime = "";
    public String deliveryCharges = "";
    public String categoryId = "";
    public String categoryName = "";
    public String subCategoryId = "";
    public String subCategoryName = "";
    public String subSubCategoryId = "";
    public String subSubCategoryName = "";
    public String url;
    public boolean variationLocked;

    public Catalog() {
    }

    public Catalog(String catalogId, String storeCatalogId, String name, String price, String offerPrice,
            int productCount, List<String> imageUrls) {
        this.catalogId = catalogId;
        this.storeCatalogId = storeCatalogId;
        this.name = name;
        this.price = price;
        this.offerPrice = offerPrice;
        this.productCount = productCount;
        this.imageUrls = imageUrls;
        // Example: price "500" with offer "450" gives round(50 * 100 / 500) = 10. A price that
        // parses to 0 or below, or an empty offer, leaves discountPercent at 0, which also avoids
        // dividing by zero. offerPrice must be non-null, since its length is read.
        double full = AppHelper.parseDouble(price);
        if (full > 0 && offerPrice.length() > 0) {
            discountPercent = (int) Math.round((full - AppHelper.parseDouble(offerPrice)) * 100 / full);
        }
    }

    // created is "yyyy-MM-dd HH:mm:ss" as the catalog JSON sends it.
    public void setCreated(String created) {
        createdAt = AppHelper.parseDateTime(created);
    }

    public StockStatus getStockStatus() {
        // Inactive takes precedence over stock: an invalid catalog with quantity 10 is still
        // IN_ACTIVE.
        if (!valid) return StockStatus.IN_ACTIVE;
        return quantity > 0 ? StockStatus.ACTIVE : StockStatus.OUT_OF_STOCK;
    }
}
