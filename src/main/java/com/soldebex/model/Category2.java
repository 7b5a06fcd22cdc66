package com.soldebex.model;

import java.util.List;

/**
 * A top-level category of the add and edit product screens.
 */
public class Category2 {
    public String id;
    public String name;
    public List<SubCategory> subCategories;

    public Category2(String id, String name, List<SubCategory> subCategories) {
        this.id = id;
        this.name = name;
        this.subCategories = subCategories;
    }
}
