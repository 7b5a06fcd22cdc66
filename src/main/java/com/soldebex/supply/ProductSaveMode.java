/*
 * Lists the three save actions, each with an int value; isSave is true only for SAVE and
 * SAVE_SHARE.
 */
package com.soldebex.supply;

enum ProductSaveMode {
    SAVE(0), SAVE_SHARE(1), ADD_TO_SHOP_SHARE(2);

    boolean isSave() {
        return value == 0 || value == 1;
    }

    int value;

    ProductSaveMode(int value) {
        this.value = value;
    }
}
