package com.soldebex.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.util.Collections;
import java.util.List;

/**
 * A product category, with SubCategory children (inventory) or Category children (supply).
 */
public class Category {
    public String id;
    public String name;
    public List<SubCategory> subCategories;

    Category() {
    }

    public Category(String id, String name, List<SubCategory> subCategories) {
        this.id = id;
        this.name = name;
        this.subCategories = subCategories;
    }

    public static TypeAdapter<Category> typeAdapter(Gson g) {
        return new CategoryTypeAdapter(g);
    }

    /**
     * getId and getName go through these two methods, so an override of either changes both names.
     */
    public String getCategoryId() {
        return id;
    }

    public String getCategoryName() {
        return name;
    }

    // Category-typed children (the supply tree); a Category built with SubCategory children has none.
    public List<Category> getSubCategories() {
        // This always returns an empty list here, whatever was passed to the constructor.
        return Collections.emptyList();
    }

    public String getId() {
        return getCategoryId();
    }

    public String getName() {
        return getCategoryName();
    }
}
