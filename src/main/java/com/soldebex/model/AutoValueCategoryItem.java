/*
 * Concrete CategoryItem built by CategoryTypeAdapter; it forwards its arguments to CategoryItem's
 * null-checking constructor.
 */
package com.soldebex.model;

import java.util.List;

final class AutoValueCategoryItem extends CategoryItem {
    AutoValueCategoryItem(String categoryId, String categoryName, List<Category> subCategories) {
        super(categoryId, categoryName, subCategories);
    }
}
