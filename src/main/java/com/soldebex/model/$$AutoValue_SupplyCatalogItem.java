/*
 * Immutable value base for SupplyCatalogItem: the constructor stores eight strings in final fields
 * and the accessors return them. equals and hashCode both work on the same array built by
 * values(), so equal items always hash alike. Equality needs the other object to be an instance of
 * this class, with every field matching in order. Nulls match too, since Arrays.equals treats two
 * nulls as equal.
 */
package com.soldebex.model;

import java.util.Arrays;

abstract class $$AutoValue_SupplyCatalogItem extends SupplyCatalogItem {
    private final String discount;
    private final String productsCount;
    private final String minPrice;
    private final String maxPrice;
    private final String image;
    private final String description;
    private final String name;
    private final String supplyCatalogId;

    $$AutoValue_SupplyCatalogItem(String discount, String productsCount, String minPrice, String maxPrice,
            String image, String description, String name, String supplyCatalogId) {
        this.discount = discount;
        this.productsCount = productsCount;
        this.minPrice = minPrice;
        this.maxPrice = maxPrice;
        this.image = image;
        this.description = description;
        this.name = name;
        this.supplyCatalogId = supplyCatalogId;
    }

    @Override public String discount() { return discount; }
    @Override String productsCount() { return productsCount; }
    @Override String minPrice() { return minPrice; }
    @Override String maxPrice() { return maxPrice; }
    @Override public String image() { return image; }
    @Override public String description() { return description; }
    @Override public String name() { return name; }
    @Override public String supplyCatalogId() { return supplyCatalogId; }

    /**
     * The field order only has to agree between both sides of equals and hashCode; each call
     * builds a fresh array.
     */
    private Object[] values() {
        return new Object[]{discount, productsCount, minPrice, maxPrice, image, description, name, supplyCatalogId};
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof $$AutoValue_SupplyCatalogItem && Arrays.equals(values(), (($$AutoValue_SupplyCatalogItem) o).values());
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(values());
    }
}
