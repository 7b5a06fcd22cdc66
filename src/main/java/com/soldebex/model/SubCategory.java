/*
 * Middle node of a category tree: an id and a name plus the list of leaf entries under it, kept by
 * reference without a null check.
 */
package com.soldebex.model;

import java.util.List;

/**
 * Second level of the product category tree.
 */
public class SubCategory {
    public String id;
    public String name;
    public List<SubSubCategory> subSubCategories;

    public SubCategory(String id, String name, List<SubSubCategory> subSubCategories) {
        this.id = id;
        this.name = name;
        this.subSubCategories = subSubCategories;
    }
}
