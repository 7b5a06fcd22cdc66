package com.soldebex.model;

import java.io.Serializable;

/**
 * A size or variation row as typed.
 */
public class VariationItem implements Serializable {
    public String name;
    /**
     * The quantity stays the typed text and need not be a number.
     */
    public String quantity;

    public VariationItem(String name, String quantity) {
        this.name = name;
        this.quantity = quantity;
    }
}
