/*
 * Parses the categories reply into a three-level tree of Category2, SubCategory and SubSubCategory
 * objects, replaces the activity's categories list with it, and opens the category picker. The
 * reply must contain data.category, every category must have a sub_category array, and every
 * sub-category must have a sub_sub_category array, with id and name strings at each level. Any
 * missing key stops parsing, hides progress and shows the upload error.
 */
package com.soldebex.seller.inventory;

import com.android.volley.Response;
import com.soldebex.model.Category2;
import com.soldebex.model.SubCategory;
import com.soldebex.model.SubSubCategory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CategoriesResponseListener implements Response.Listener {
    final AddProductActivity activity;

    CategoriesResponseListener(AddProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object o) {
        handleCategoriesResponse((JSONObject) o);
    }

    public void handleCategoriesResponse(JSONObject jsonArray) {
        if (!activity.destroyed) {
            JSONArray categoryArray;
            try {
                categoryArray = jsonArray.getJSONObject("data").getJSONArray("category");
                // The list is cleared only after data.category is found, so a reply without it
                // leaves the old list intact; a failure later in the loop leaves it partly filled.
                activity.categories.clear();
                for (int i = 0; i < categoryArray.length(); i++) {
                    JSONObject category = categoryArray.getJSONObject(i);

                    JSONArray subCategoryArray = category.getJSONArray("sub_category");
                    List<SubCategory> subCategories = new ArrayList<SubCategory>();

                    for (int j = 0; j < subCategoryArray.length(); j++) {
                        JSONObject subCategory = subCategoryArray.getJSONObject(j);

                        JSONArray subSubCategoryArray = subCategory.getJSONArray("sub_sub_category");
                        List<SubSubCategory> subSubCategories = new ArrayList<SubSubCategory>();
                        // The tree is built bottom-up, sub-sub-categories first, so each parent is
                        // created already holding its complete child list.
                        for (int k = 0; k < subSubCategoryArray.length(); k++) {
                            JSONObject subSubCategory = subSubCategoryArray.getJSONObject(k);
                            subSubCategories.add(new SubSubCategory(subSubCategory.getString("id"), subSubCategory.getString("name")));
                        }
                        subCategories.add(new SubCategory(subCategory.getString("id"), subCategory.getString("name"), subSubCategories));
                    }
                    activity.categories.add(new Category2(category.getString("id"), category.getString("name"), subCategories));
                }

                // The picker opens before the progress indicator is hidden, and both happen only
                // when every level has parsed.
                activity.showCategoryPicker();
                activity.hideProgress();
            } catch (JSONException e) {
                activity.hideProgress();
                activity.showUploadError();
                e.printStackTrace();
            }
        }
    }
}
