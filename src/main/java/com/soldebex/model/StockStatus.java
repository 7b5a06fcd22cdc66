/*
 * Three stock states: active, inactive and out of stock.
 */
package com.soldebex.model;

public enum StockStatus

{
    ACTIVE,
    IN_ACTIVE,
    OUT_OF_STOCK,
}
