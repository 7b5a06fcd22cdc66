package com.soldebex.seller.inventory;

import com.android.volley.Response;
import com.soldebex.model.SubCategory;
import com.soldebex.model.SubSubCategory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CategoriesResponseListener2 implements Response.Listener {
    final EditCatalogueActivity activity;

    CategoriesResponseListener2(EditCatalogueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        parseCategories((JSONObject) response);
    }

    public void parseCategories(JSONObject response) {
        if (!activity.isDestroyed) {
            try {
                JSONObject data = response.getJSONObject("data");
                JSONArray categories = data.getJSONArray("category");
                activity.categories.clear();

                for (int i = 0; i < categories.length(); i++) {
                    JSONObject jo = categories.getJSONObject(i);
                    JSONObject categoryJson = jo;
                    JSONArray subCategories = jo.getJSONArray("sub_category");
                    List<SubCategory> subFields = new ArrayList();

                    for (int j = 0; j < subCategories.length(); j++) {
                        JSONArray subSubCategories = subCategories.getJSONObject(j).getJSONArray("sub_sub_category");
                        List<SubSubCategory> innerSubFields = new ArrayList();

                        for (int k = 0; k < subSubCategories.length(); k++) {
                            JSONObject inner = subSubCategories.getJSONObject(k);
                            innerSubFields.add(new SubSubCategory(inner.getString("id"), inner.getString("name")));
                        }

                        subFields.add(new SubCategory(subCategories.getJSONObject(j).getString("id"), subCategories.getJSONObject(j).getString("name"), innerSubFields));
                    }

                    activity.categories.add(new com.soldebex.model.Category(categoryJson.getString("id"), categoryJson.getString("name"), subFields));
                }

                activity.showCategorySelector();
                activity.hideProgress();

            } catch (JSONException e) {
                activity.hideProgress();
                activity.showUploadError();
                e.printStackTrace();
            }

        }
    }
}
