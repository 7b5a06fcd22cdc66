/*
 * Turns the category response for the edit screen into a three-level tree and then opens the
 * category picker. The JSON is read as data.category[], each entry holding sub_category[], each of
 * those holding sub_sub_category[], and every node needs id and name strings. The result replaces
 * the activity's shared categories list, which the selection listeners later index by position.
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

class CategoriesResponseListener3 implements Response.Listener {

    final private EditProductActivity activity;

    CategoriesResponseListener3(EditProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object o) {
        // The cast expects the request to deliver a JSONObject; any other type throws
        // ClassCastException.
        parseCategories((JSONObject) o);
    }

    public void parseCategories(JSONObject jsonObject) {
        if (!activity.destroyed) {

            try {
                // A missing data object or category array throws here, before the existing list is
                // touched.
                JSONArray json_categories = jsonObject.getJSONObject("data")
                        .getJSONArray("category");

                // If a later entry fails to parse, the list is left partly filled.
                activity.categories.clear();

                for (int i = 0; i < json_categories.length(); i++) {
                    JSONObject json_category = json_categories.getJSONObject(i);

                    JSONArray json_subCategorys = json_category.getJSONArray("sub_category");
                    List<SubCategory> subCategorys = new ArrayList<>();

                    for (int j = 0; j < json_subCategorys.length(); j++) {
                        JSONObject json_subCategory = json_subCategorys.getJSONObject(j);

                        JSONArray json_subSubCategorys = json_subCategory.getJSONArray("sub_sub_category");
                        List<SubSubCategory> subSubCategorys = new ArrayList<>();

                        for (int k = 0; k < json_subSubCategorys.length(); k++) {
                            JSONObject json_subSubCategory = json_subSubCategorys.getJSONObject(k);

                            // Leaf ids are kept because the chosen leaf's id becomes the product's
                            // categoryId.
                            subSubCategorys.add(new SubSubCategory(
                                    json_subSubCategory.getString("id"),
                                    json_subSubCategory.getString("name")
                            ));
                        }

                        subCategorys.add(new SubCategory(json_subCategory.getString("id"),
                                json_subCategory.getString("name"), subSubCategorys));

                    }

                    activity.categories.add(new Category2(json_category.getString("id"),
                            json_category.getString("name"),
                            subCategorys));
                }

                // The dialog opens only after the whole tree is built, so its item positions match
                // the list.
                activity.showCategoryDialog();
                activity.hideProgress();
            } catch (JSONException e) {
                activity.hideProgress();
                activity.showUploadError();
                timber.log.Timber.e(e, e.getMessage());
            }
        }
    }
}
