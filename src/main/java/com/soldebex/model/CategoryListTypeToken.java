/*
 * Carries the List<Category> type to Gson through its generic superclass and keeps the creating
 * adapter.
 */
package com.soldebex.model;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class CategoryListTypeToken extends TypeToken<List<Category>> {
    final CategoryTypeAdapter owner;

    CategoryListTypeToken(CategoryTypeAdapter owner) {
        this.owner = owner;
    }
}
