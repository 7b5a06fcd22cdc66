/*
 * Concrete Product that keeps every product value in a package-private, non-final field and
 * returns it from the matching accessor. The fields stay writable so Product's wither methods can
 * change a value on the object that copy() returns, which is a clone of this one. writeToParcel
 * flattens the values in field order. ProductCreator, reached through CREATOR, reads them back in
 * that same order, so both sides must change together.
 */
package com.soldebex.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Fields change only on the copies that the withers make.
 */
final class AutoValue_Product extends Product implements Cloneable {

    /**
     * Android finds this public static field by name when it rebuilds a parcelled product; it
     * yields AutoValue_Product instances through ProductCreator.
     */
    public static final Parcelable.Creator<AutoValue_Product> CREATOR = new ProductCreator();

    String productId;
    String storeProductId;
    String storeCatalogId;
    String name;
    String price;
    String offerPrice;
    String valid;
    /**
     * A plain int, so quantity is never null, and it is parcelled with writeInt rather than
     * writeString.
     */
    int quantity;
    /**
     * These lists are stored and returned exactly as passed in; no copy is made here.
     */
    List<Variation> variations;
    List<Variation> sizes;
    List<String> images;
    String shippingTime;
    String shippingCharges;
    String description;
    String created;
    String categoryId;
    String categoryName;
    String subCategoryId;
    String subCategoryName;
    String subSubCategoryId;
    String subSubCategoryName;
    String supplyCatalogId;
    String supplyPrice;
    String supplyOfferPrice;
    String supplyShippingCharges;
    String marketPrice;
    String supplyProductId;
    String numViews;
    String numOrders;
    String likes;

    /**
     * Arguments must come in the exact field order; Product.create passes null for the last nine,
     * from supplyCatalogId through likes.
     */
    AutoValue_Product(String productId, String storeProductId, String storeCatalogId, String name, String price, String offerPrice, String valid, int quantity, List<Variation> variations, List<Variation> sizes, List<String> images, String shippingTime, String shippingCharges, String description, String created, String categoryId, String categoryName, String subCategoryId, String subCategoryName, String subSubCategoryId, String subSubCategoryName, String supplyCatalogId, String supplyPrice, String supplyOfferPrice, String supplyShippingCharges, String marketPrice, String supplyProductId, String numViews, String numOrders, String likes) {
        this.productId = productId;
        this.storeProductId = storeProductId;
        this.storeCatalogId = storeCatalogId;
        this.name = name;
        this.price = price;
        this.offerPrice = offerPrice;
        this.valid = valid;
        this.quantity = quantity;
        this.variations = variations;
        this.sizes = sizes;
        this.images = images;
        this.shippingTime = shippingTime;
        this.shippingCharges = shippingCharges;
        this.description = description;
        this.created = created;
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.subCategoryId = subCategoryId;
        this.subCategoryName = subCategoryName;
        this.subSubCategoryId = subSubCategoryId;
        this.subSubCategoryName = subSubCategoryName;
        this.supplyCatalogId = supplyCatalogId;
        this.supplyPrice = supplyPrice;
        this.supplyOfferPrice = supplyOfferPrice;
        this.supplyShippingCharges = supplyShippingCharges;
        this.marketPrice = marketPrice;
        this.supplyProductId = supplyProductId;
        this.numViews = numViews;
        this.numOrders = numOrders;
        this.likes = likes;
    }

    /**
     * Accessors return the raw fields, passing empty and null strings through unchanged.
     */
    @Override public String productId() { return productId; }
    @Override public String storeProductId() { return storeProductId; }
    @Override public String storeCatalogId() { return storeCatalogId; }
    @Override public String name() { return name; }
    @Override public String price() { return price; }
    @Override public String offerPrice() { return offerPrice; }
    @Override public String valid() { return valid; }
    /**
     * For products rebuilt by withVariations, this is the sum of the variation quantities.
     */
    @Override public int quantity() { return quantity; }
    @Override public List<Variation> variations() { return variations; }
    @Override public List<Variation> sizes() { return sizes; }
    @Override public List<String> images() { return images; }
    @Override public String shippingTime() { return shippingTime; }
    @Override public String shippingCharges() { return shippingCharges; }
    @Override public String description() { return description; }
    @Override public String created() { return created; }
    @Override public String categoryId() { return categoryId; }
    @Override public String categoryName() { return categoryName; }
    @Override public String subCategoryId() { return subCategoryId; }
    @Override public String subCategoryName() { return subCategoryName; }
    @Override public String subSubCategoryId() { return subSubCategoryId; }
    @Override public String subSubCategoryName() { return subSubCategoryName; }
    @Override public String supplyCatalogId() { return supplyCatalogId; }
    @Override public String supplyPrice() { return supplyPrice; }
    @Override public String supplyOfferPrice() { return supplyOfferPrice; }
    @Override public String supplyShippingCharges() { return supplyShippingCharges; }
    @Override public String marketPrice() { return marketPrice; }
    @Override public String supplyProductId() { return supplyProductId; }
    @Override public String numViews() { return numViews; }
    @Override public String numOrders() { return numOrders; }
    @Override public String likes() { return likes; }

    /**
     * Object.clone makes a shallow copy: the new product shares its variations, sizes and images
     * lists with this one, so a change to a list's contents shows in both.
     */
    @Override
    AutoValue_Product copy() {
        try {
            return (AutoValue_Product) clone();
        } catch (CloneNotSupportedException e) {
            // This class implements Cloneable, so clone does not throw here; the AssertionError
            // only marks that case as impossible.
            throw new AssertionError(e);
        }
    }

    /**
     * Parcel reads are positional, so this write order must match ProductCreator.createFromParcel
     * step for step, including where the int and the three lists sit. A mismatch shifts every
     * later value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(productId);
        dest.writeString(storeProductId);
        dest.writeString(storeCatalogId);
        dest.writeString(name);
        dest.writeString(price);
        dest.writeString(offerPrice);
        dest.writeString(valid);
        dest.writeInt(quantity);
        // writeList pairs with readArrayList on the reading side, and writeStringList pairs with
        // createStringArrayList.
        dest.writeList(variations);
        dest.writeList(sizes);
        dest.writeStringList(images);
        dest.writeString(shippingTime);
        dest.writeString(shippingCharges);
        dest.writeString(description);
        dest.writeString(created);
        dest.writeString(categoryId);
        dest.writeString(categoryName);
        dest.writeString(subCategoryId);
        dest.writeString(subCategoryName);
        dest.writeString(subSubCategoryId);
        dest.writeString(subSubCategoryName);
        dest.writeString(supplyCatalogId);
        dest.writeString(supplyPrice);
        dest.writeString(supplyOfferPrice);
        dest.writeString(supplyShippingCharges);
        dest.writeString(marketPrice);
        dest.writeString(supplyProductId);
        dest.writeString(numViews);
        dest.writeString(numOrders);
        dest.writeString(likes);
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
