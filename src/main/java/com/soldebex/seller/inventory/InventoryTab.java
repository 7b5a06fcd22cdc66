/*
 * Lists the four pager tabs, each bound to its page index; the first two are product tabs and the
 * last two are catalogue tabs. fromPosition maps an index back to its tab, or returns null when
 * none matches.
 */
package com.soldebex.seller.inventory;

enum InventoryTab {

    PRODUCTS_ACTIVE(0), PRODUCTS_INACTIVE(1), CATALOGS_ACTIVE(2), CATALOGS_INACTIVE(3);

    int value;

    InventoryTab(int value) {
        this.value = value;
    }

    boolean isProducts() {
        return value == 0 || value == 1;
    }

    boolean isCatalogs() {
        return value == 2 || value == 3;
    }

    static InventoryTab fromPosition(int p) {
        for (InventoryTab tab : values()) {
            if (tab.value == p) return tab;
        }
        return null;
    }
}
