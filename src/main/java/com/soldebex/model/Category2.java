// Own model class (missing from the first commit): a top-level product category of the add/edit product screens.
package com.soldebex.model;

import java.util.List;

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
