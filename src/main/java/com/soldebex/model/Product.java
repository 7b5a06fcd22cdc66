/*
 * Abstract product value: the abstract accessors carry the stored data and everything else is
 * derived from them, so a subclass supplies only storage plus copy(). Prices stay strings and
 * become whole numbers only for arithmetic in margin and getDiscountPercent. Many getters are
 * aliases returning the same accessor, so changing one does not change its siblings. Withers copy
 * the product, change one value on the copy and return it, leaving the receiver alone. equals and
 * hashCode compare all accessor values in a fixed order.
 */
package com.soldebex.model;

import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.soldebex.utils.AppHelper;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * A shop or supply product.
 */
public abstract class Product implements Parcelable {

    public static Product create(String productId, String storeProductId, String storeCatalogId, String name,
            String price, String offerPrice, String valid, int quantity, List<Variation> variations,
            List<Variation> sizes, List<String> images, String shippingTime, String shippingCharges,
            String description, String created, String categoryId, String categoryName, String subCategoryId,
            String subCategoryName, String subSubCategoryId, String subSubCategoryName) {
        // Products made here carry no supply data: supply ids and prices, market price and the
        // view, order and like counts are all null, so margin() sees 0 on the wholesale side.
        return new AutoValue_Product(productId, storeProductId, storeCatalogId, name, price, offerPrice, valid,
                quantity, variations, sizes, images, shippingTime, shippingCharges, description, created,
                categoryId, categoryName, subCategoryId, subCategoryName, subSubCategoryId, subSubCategoryName,
                null, null, null, null, null, null, null, null, null);
    }

    public static TypeAdapter<Product> typeAdapter(Gson g) {
        return new ProductTypeAdapter(g);
    }

    public abstract String productId();
    public abstract String storeProductId();
    public abstract String storeCatalogId();
    public abstract String name();
    public abstract String price();
    public abstract String offerPrice();
    public abstract String valid();
    public abstract int quantity();
    public abstract List<Variation> variations();
    public abstract List<Variation> sizes();
    public abstract List<String> images();
    public abstract String shippingTime();
    public abstract String shippingCharges();
    public abstract String description();
    public abstract String created();
    public abstract String categoryId();
    public abstract String categoryName();
    public abstract String subCategoryId();
    public abstract String subCategoryName();
    public abstract String subSubCategoryId();
    public abstract String subSubCategoryName();
    public abstract String supplyCatalogId();
    public abstract String supplyPrice();
    public abstract String supplyOfferPrice();
    public abstract String supplyShippingCharges();
    public abstract String marketPrice();
    public abstract String supplyProductId();
    public abstract String numViews();
    public abstract String numOrders();
    public abstract String likes();

    abstract AutoValue_Product copy();

    // Margin rule: what the customer pays (price + shipping) minus what the supplier is paid; valid when not negative.
    public static boolean hasValidMargin(Product p) {
        // A margin of exactly 0 still counts as valid.
        return p.margin() >= 0;
    }

    /**
     * Gives the same result as hasValidMargin; isValidMargin below is a third name for it.
     */
    public static boolean isMarginValid(Product p) {
        return hasValidMargin(p);
    }

    public static boolean isValidMargin(Product p) {
        return hasValidMargin(p);
    }

    long margin() {
        // Uses the offer price first, then the seller's price, then the market price; a product
        // with none of these counts 0 as what the customer pays.
        String customerPrice = TextUtils.isEmpty(offerPrice()) ? orDefault(price(), getDefaultPrice()) : offerPrice();
        String wholesale = orDefault(supplyOfferPrice(), supplyPrice());
        // Example: price 500 with no offer and no shipping set, supply price 350 and supply
        // shipping 60 give 500 + 60 - 350 - 60 = 150. Missing shipping falls back to the supply
        // shipping, so the two cancel out.
        return amount(customerPrice) + amount(orDefault(shippingCharges(), getDefaultShippingCharges()))
                - amount(wholesale) - amount(supplyShippingCharges());
    }

    private static String orDefault(String value, String fallback) {
        return TextUtils.isEmpty(value) ? fallback : value;
    }

    private static long amount(String s) {
        // Empty or null counts as 0; anything else is parsed by AppHelper.parseDouble and rounded
        // to a whole number.
        return TextUtils.isEmpty(s) ? 0 : Math.round(AppHelper.parseDouble(s));
    }

    private static String rupees(String s) {
        // Prefixes the rupee sign and a space, so "350" becomes "₹ 350"; null stays null.
        return s == null ? null : "\u20b9 " + s;
    }

    // Ids: the shop product id (null while a supply product is not in the shop), the store-level ids used in links.
    public String getId() { return productId(); }
    public String id() { return productId(); }
    public String getProductId() { return productId(); }
    public String getShopId() { return productId(); }
    public String getShopProductId() { return productId(); }
    public String getSupplyProductId() { return supplyProductId(); }
    public String getSupplyProduct() { return supplyProductId(); }
    public String getSupplier() { return supplyProductId(); }
    /**
     * Both catalog getters return the store-level catalog id, not supplyCatalogId.
     */
    public String getCatalogId() { return storeCatalogId(); }
    public String getCatalogueId() { return storeCatalogId(); }
    /**
     * These three return storeProductId, not productId.
     */
    public String getSlug() { return storeProductId(); }
    public String getUrlPath() { return storeProductId(); }
    public String getPathSegment() { return storeProductId(); }

    public String getName() { return name(); }
    public String getTitle() { return name(); }
    /**
     * d, e and f return the same values as getName, getPrice and getOfferPrice.
     */
    public String d() { return name(); }
    public String getDescription() { return description(); }

    public String getPrice() { return price(); }
    public String e() { return price(); }
    public String getOfferPrice() { return offerPrice(); }
    public String f() { return offerPrice(); }
    public String getDiscountedPrice() { return offerPrice(); }

    // Percent off the price that the offer price gives.
    public int getDiscountPercent() {
        long price = amount(price());
        // Example: price 500 with offer 400 gives round(100 * 100.0 / 500) = 20. A price of 0 or
        // less, or an empty offer, gives 0 and avoids dividing by zero. An offer above the price
        // gives a negative percent.
        return price <= 0 || TextUtils.isEmpty(offerPrice()) ? 0 : (int) Math.round((price - amount(offerPrice())) * 100.0 / price);
    }

    public int G() { return getDiscountPercent(); }

    // Customer price the seller set (null = none yet); the suggested one is the market price.
    public String getSellingPrice() { return price(); }
    public String getDefaultPrice() { return marketPrice(); }
    public String getSuggestedPrice() { return getDefaultPrice(); }
    public String getPriceHint() { return getDefaultPrice(); }
    public String getMarketPrice() { return marketPrice(); }
    public String getMarketPriceText() { return rupees(marketPrice()); }
    public String getWholesalePrice() { return supplyPrice(); }
    public String getWholesalePriceText() { return rupees(supplyPrice()); }
    public String getWholesaleOfferPrice() { return supplyOfferPrice(); }
    public String getWholesaleOfferPriceText() { return rupees(supplyOfferPrice()); }
    /**
     * Null while the seller has set no price; getMarginText below always computes, falling back to
     * the market price.
     */
    public String getMargin() { return TextUtils.isEmpty(getSellingPrice()) ? null : Long.toString(margin()); }
    public String getMarginText() { return rupees(Long.toString(margin())); }

    public String getShippingCharges() { return shippingCharges(); }
    public String getDefaultShippingCharges() { return supplyShippingCharges(); }
    public String getSupplyShippingChargesText() { return rupees(supplyShippingCharges()); }
    public String getShippingTime() { return shippingTime(); }

    public List<String> getImages() { return images(); }
    public List<String> getImageUrls() { return images(); }
    /**
     * Returns the first image, or null when the list is null or empty.
     */
    public String getImageUrl() { return images() == null || images().isEmpty() ? null : images().get(0); }
    public String imageUrl() { return getImageUrl(); }
    public String H() { return getImageUrl(); }

    public int getQuantity() { return quantity(); }
    public List<Variation> getVariations() { return variations(); }
    public boolean hasVariations() { return variations() != null && !variations().isEmpty(); }
    /**
     * Only the exact string "1" counts as valid; null, "0" or "true" all read as not valid.
     */
    public boolean isValid() { return "1".equals(valid()); }
    public boolean isPublished() { return isValid(); }
    public boolean isActive() { return isValid(); }

    public StockStatus getStockStatus() {
        // An invalid product reads IN_ACTIVE whatever its quantity; a valid one with quantity 0 or
        // less is OUT_OF_STOCK.
        if (!isValid()) return StockStatus.IN_ACTIVE;
        return quantity() > 0 ? StockStatus.ACTIVE : StockStatus.OUT_OF_STOCK;
    }

    public String getCategoryId() { return categoryId(); }
    public String getCategoryName() { return categoryName(); }
    public String getSubCategoryName() { return subCategoryName(); }
    public String getSubSubCategoryName() { return subSubCategoryName(); }
    public String getLeafCategoryName() { return subSubCategoryName(); }
    /**
     * Parsed from the created text by AppHelper.parseDateTime on every call.
     */
    public Date getCreatedAt() { return AppHelper.parseDateTime(created()); }

    public String getViewsCount() { return numViews(); }
    public String getOrderCount() { return numOrders(); }
    public String getLikesCount() { return likes(); }

    // Withers: a copy with one value changed.
    public Product withPrice(String price) { AutoValue_Product p = copy(); p.price = price; return p; }
    public Product withCustomerPrice(String price) { return withPrice(price); }
    public Product withOfferPrice(String offerPrice) { AutoValue_Product p = copy(); p.offerPrice = offerPrice; return p; }
    public Product withShippingCharges(String charges) { AutoValue_Product p = copy(); p.shippingCharges = charges; return p; }
    public Product withName(String name) { AutoValue_Product p = copy(); p.name = name; return p; }
    public Product withDescription(String description) { AutoValue_Product p = copy(); p.description = description; return p; }
    public Product withValid(String valid) { AutoValue_Product p = copy(); p.valid = valid; return p; }
    /**
     * Sets quantity only; the variations list is left as it is.
     */
    public Product withQuantity(int quantity) { AutoValue_Product p = copy(); p.quantity = quantity; return p; }

    // The stock of a product with variations is the sum of theirs.
    public Product withVariations(List<Variation> variations) {
        AutoValue_Product p = copy();
        p.variations = variations;
        // Reset before summing, because the copy starts with the old total. Quantities 3 and 2
        // give 5, and an empty list gives 0; the list must be non-null to be iterated.
        p.quantity = 0;
        for (Variation v : variations) p.quantity += v.quantity();
        return p;
    }

    /**
     * A fixed order shared by equals and hashCode: quantity is boxed, and lists compare through
     * their own equals.
     */
    Object[] values() {
        return new Object[]{productId(), storeProductId(), storeCatalogId(), name(), price(), offerPrice(), valid(),
                quantity(), variations(), sizes(), images(), shippingTime(), shippingCharges(), description(), created(),
                categoryId(), categoryName(), subCategoryId(), subCategoryName(), subSubCategoryId(), subSubCategoryName(),
                supplyCatalogId(), supplyPrice(), supplyOfferPrice(), supplyShippingCharges(), marketPrice(),
                supplyProductId(), numViews(), numOrders(), likes()};
    }

    @Override
    public boolean equals(Object o) {
        // Any Product subclass can equal this one if all values match in order, nulls included.
        return o instanceof Product && Arrays.equals(values(), ((Product) o).values());
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(values());
    }
}
