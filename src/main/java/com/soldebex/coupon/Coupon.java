/*
 * Holds one coupon: its code, discount and expiry, plus the product, catalog and combined product
 * ids it covers, with their counts and images. The expiry is kept both as the server's string and
 * as milliseconds, and the id setters also update the matching count. Fields are package-private
 * and the class carries Parceler's annotation, so Coupon$$Parcelable reads and writes them
 * directly.
 */
package com.soldebex.coupon;

import com.soldebex.utils.AppHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;

import org.parceler.Parcel;

@Parcel
public class Coupon {
    String id;
    String code;
    String discountPercentage;

    boolean allSelected;


    /**
     * serverExpiryDate is the raw string. expiryDate is that moment in milliseconds since the
     * epoch; the constructor sets it from the string, and setExpiryDate can change it without
     * touching the string.
     */
    String serverExpiryDate;
    long expiryDate;

    boolean isExpired;

    HashSet<String> productIds;
    HashSet<String> catalogIds;
    HashSet<String> combinedProductIds;
    ArrayList<String> coverImages;
    ArrayList<String> images;
    int catalogCount;
    int productCount;
    int combinedProductsCount;

    static final String READABLE_DATE_FORMAT = "dd/MM/yyyy";

    /**
     * Starts with empty product, catalog and combined id sets and an empty cover image list, while
     * images stays null until setImages is called. expiryDate comes from getTime() on the Date
     * that AppHelper.parseDateTime returns for serverExpiryDate.
     */
    public Coupon(String id, String code, String discountPercentage, String serverExpiryDate) {
        this.id = id;
        this.code = code;
        this.discountPercentage = discountPercentage;
        this.serverExpiryDate = serverExpiryDate;
        this.expiryDate = AppHelper.parseDateTime(serverExpiryDate).getTime();
        productIds = new HashSet<>();
        catalogIds = new HashSet<>();
        combinedProductIds = new HashSet<>();
        coverImages = new ArrayList<>();
    }

    public String getDiscountPercentage() {
        return discountPercentage;
    }

    /**
     * Returns a new Date on each call, so a caller changing it leaves the coupon untouched.
     */
    public Date getExpiryDate() {
        return new Date(expiryDate);
    }

    public HashSet<String> getProductIds() {
        return productIds;
    }

    public HashSet<String> getCatalogIds() {
        return catalogIds;
    }

    /**
     * Also sets productCount to the set's size, so the set must not be null, since size() is
     * called on it. setProductCount can later change the count on its own.
     */
    public void setProductIds(HashSet<String> productIds) {
        this.productIds = productIds;
        productCount = productIds.size();
    }

    public void setCatalogIds(HashSet<String> catalogIds) {
        this.catalogIds = catalogIds;
        catalogCount = catalogIds.size();
    }

    public void setExpiryDate(long expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setCombinedProductIds(HashSet<String> combinedProductIds) {
        this.combinedProductIds = combinedProductIds;
        combinedProductsCount = combinedProductIds.size();
    }

    public void setCoverImages(ArrayList<String> coverImages) {
        this.coverImages = coverImages;
    }

    public ArrayList<String> getCoverImages() {
        return coverImages;
    }

    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public boolean areAllSelected() {
        return allSelected;
    }

    public void setAllSelected(boolean allSelected) {
        this.allSelected = allSelected;
    }

    public String getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public int getProductCount() {
        return productCount;
    }


    public int getCatalogCount() {
        return catalogCount;
    }

    public boolean isExpired() {
        return isExpired;
    }

    public void setExpired(boolean isExpired) {
        this.isExpired = isExpired;
    }

    /**
     * Formats the expiry as a two-digit day, two-digit month and four-digit year separated by
     * slashes, in the default time zone. A new formatter is made on each call.
     */
    public String getCouponReadableDate() {
        SimpleDateFormat format = new SimpleDateFormat(READABLE_DATE_FORMAT,
                Locale.ENGLISH);
        return format.format(getExpiryDate());
    }

    public void setCatalogCount(int catalogCount) {
        this.catalogCount = catalogCount;
    }

    public void setProductCount(int productCount) {
        this.productCount = productCount;
    }

    public int getCombinedProductsCount() {
        return combinedProductsCount;
    }

    public void setCombinedProductsCount(int combinedProductsCount) {
        this.combinedProductsCount = combinedProductsCount;
    }
}
