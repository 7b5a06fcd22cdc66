/*
 * Immutable category node with an id, a name and child categories, which form a tree through
 * subCategories. Construction rejects null for any of the three. Equality and hashing go by value
 * over all three, and equals accepts any Category, comparing through its getters.
 */
package com.soldebex.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

abstract class CategoryItem extends Category {
    private final String categoryId;
    private final String categoryName;
    private final List<Category> subCategories;

    /**
     * Each check runs before its assignment, so the first null argument in parameter order sets
     * the exception message.
     */
    CategoryItem(String categoryId, String categoryName, List<Category> subCategories) {
        if (categoryId == null) {
            throw new NullPointerException("Null categoryId");
        }
        this.categoryId = categoryId;
        if (categoryName == null) {
            throw new NullPointerException("Null categoryName");
        }
        this.categoryName = categoryName;
        if (subCategories == null) {
            throw new NullPointerException("Null subCategories");
        }
        this.subCategories = subCategories;
    }

    /**
     * The same three id spellings, and the name spellings below, are the keys
     * CategoryTypeAdapter.readCategory accepts.
     */
    @Override
    @SerializedName(value = "cat_id", alternate = {"sub_cat_id", "sub_sub_cat_id"})
    public String getCategoryId() {
        return categoryId;
    }

    @Override
    @SerializedName(value = "cat_name", alternate = {"sub_cat_name", "sub_sub_cat_name"})
    public String getCategoryName() {
        return categoryName;
    }

    @Override
    @SerializedName("details")
    public List<Category> getSubCategories() {
        return subCategories;
    }

    @Override
    public String toString() {
        return "CategoryItem{"
                + "categoryId=" + categoryId + ", "
                + "categoryName=" + categoryName + ", "
                + "subCategories=" + subCategories
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Any Category qualifies, not only a CategoryItem, so another subclass with the same id,
        // name and children is equal.
        if (o instanceof Category) {
            Category that = (Category) o;
            return (this.categoryId.equals(that.getCategoryId()))
                    && (this.categoryName.equals(that.getCategoryName()))
                    && (this.subCategories.equals(that.getSubCategories()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Multiplying by 1000003 before each xor makes field order matter, so swapping id and name
        // changes the hash; int arithmetic wraps on overflow.
        int h = 1;
        h *= 1000003;
        h ^= this.categoryId.hashCode();
        h *= 1000003;
        h ^= this.categoryName.hashCode();
        h *= 1000003;
        h ^= this.subCategories.hashCode();
        return h;
    }

}
