/*
 * Abstract layer between AutoValue_SupplyCatalogItem and $$AutoValue_SupplyCatalogItem. It passes
 * all eight catalog strings unchanged to the superclass constructor.
 */
package com.soldebex.model;

abstract class $AutoValue_SupplyCatalogItem extends $$AutoValue_SupplyCatalogItem {

  $AutoValue_SupplyCatalogItem(String discount, String productsCount, String minPrice, String maxPrice, String image, String description, String name, String supplyCatalogId) {
    super(discount, productsCount, minPrice, maxPrice, image, description, name, supplyCatalogId);
  }


}
