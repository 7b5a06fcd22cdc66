/*
 * Kinds of share, each with an int code that the two predicates group by range.
 */
package com.soldebex.fbutils;

public enum ShareType {
    SINGLE_PRODUCT(0),
    MULTIPLE_PRODUCTS(1),
    SUBSET_CATALOG(2),
    FULL_CATALOG(3),
    COUPON(4),
    EXHIBITION(5),
    SUPPLY_SINGLE_PRODUCT(6),
    SUPPLY_MULTIPLE_PRODUCTS(7),
    SUPPLY_PSEUDO_CATALOG(7);

    int code;

    private ShareType(int code){
        this.code = code;
    }

    /**
     * Codes 0 to 3 are catalog shares, and supply shares, codes 6 to 8, also count.
     */
    public boolean isCatalogShare() {
        return (code >= 0 && code <= 3) ||isSupplyShare();
    }

    public boolean isSupplyShare() {
        return code >= 6 && code <= 8;
    }
}
