/*
 * Names the variation text field a watcher writes into.
 */
package com.soldebex.seller;

public enum VariationField {
    NAME, QUANTITY
}
