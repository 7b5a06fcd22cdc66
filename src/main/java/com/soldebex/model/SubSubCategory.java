// Own model class (missing from the first commit): leaf level of the product category tree.
package com.soldebex.model;

public class SubSubCategory {
    public String id;
    public String name;

    public SubSubCategory(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
