package com.soldebex.seller.inventory;

import com.android.volley.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.soldebex.model.Category2;
import com.soldebex.model.SubCategory;
import com.soldebex.model.SubSubCategory;

/**
 * Builds the three-level category tree (category > sub_category > sub_sub_category) from the
 * response.
 */
class CategoryResponseListener implements Response.Listener<JSONObject> {
    final AddCatalogueActivity activity;

    CategoryResponseListener(AddCatalogueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        parseCategories(response);
    }

    public void parseCategories(JSONObject response) {
        if (!activity.destroyed) {
            JSONObject dataObj;
            try {
                // Any missing key or wrong type at any level throws JSONException and aborts the
                // whole parse.
                dataObj = response.getJSONObject("data");
                JSONArray ccc = dataObj.getJSONArray("category");
                // Cleared first so a repeated load does not duplicate entries; if parsing then
                // fails, the list keeps only the categories added before the failure.
                activity.categories.clear();
                // An empty "category" array leaves the list empty and still calls
                // onCategoriesLoaded.
                for (int i = 0; i < ccc.length(); i++) {
                    JSONObject categoryObj = ccc.getJSONObject(i);
                    JSONArray subCategories = categoryObj.getJSONArray("sub_category");
                    List<SubCategory> subCategoryList = new ArrayList<>();
                    for (int j = 0; j < subCategories.length(); j++) {
                        JSONObject subCategoryObj = subCategories.getJSONObject(j);
                        JSONArray subSubCategoryList = subCategoryObj.getJSONArray("sub_sub_category");
                        List<SubSubCategory> subSubCategories = new ArrayList<>();
                        for (int k = 0; k < subSubCategoryList.length(); k++) {
                            JSONObject subSubCategoryObj = subSubCategoryList.getJSONObject(k);
                            subSubCategories.add(new SubSubCategory(
                                    subSubCategoryObj.getString("id"),
                                    subSubCategoryObj.getString("name")));
                        }
                        subCategoryList.add(new SubCategory(
                                subCategoryObj.getString("id"),
                                subCategoryObj.getString("name"),
                                subSubCategories));
                    }
                    activity.categories.add(new Category2(
                            categoryObj.getString("id"),
                            categoryObj.getString("name"),
                            subCategoryList));
                }
                // The categories are handed over before the progress indicator is hidden.
                activity.onCategoriesLoaded();
                activity.hideProgress();
            } catch (JSONException e) {
                // Parse failures are shown with the same upload failure message as network errors.
                activity.hideProgress();
                activity.showUploadFailure();
                // in case of any exception while response parsing
                e.printStackTrace();
            }
        }
    }
}
