/*
 * Lists the two kinds of inventory item: single products and catalogues.
 */
package com.soldebex.seller.inventory;

public enum InventoryItemType {
    PRODUCT, CATALOGUE;
}
