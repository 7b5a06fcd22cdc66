package com.soldebex.model;

/**
 * Leaf level of the product category tree.
 */
public class SubSubCategory {
    public String id;
    public String name;

    /**
     * The id and name are stored as given, with no null or empty check.
     */
    public SubSubCategory(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
