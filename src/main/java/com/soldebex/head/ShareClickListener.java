/*
 * Collects the products to share, builds the request body for a multi-product link and asks the
 * head activity to fetch it, with progress shown meanwhile.
 */
package com.soldebex.head;

import android.view.View;

import com.soldebex.model.Product;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import logging.core.AppLogger;

class ShareClickListener implements View.OnClickListener {

  private final MeeshoHeadActivity activity;

  ShareClickListener(MeeshoHeadActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    ArrayList<Product> selectedProducts = new ArrayList<>();
    // The result keeps the loaded list's order; selected ids that are not in the loaded list are
    // dropped.
    for (int i = 0; i < activity.products.size(); i++) {
      if (activity.selectedProductIds.contains(activity.products.get(i).getId()))
        selectedProducts.add(activity.products.get(i));
    }
    // nothing selected: share all loaded products
    if (selectedProducts.size() == 0) {
      // This assigns the activity's own list, so the same list object travels on to the link
      // request.
      selectedProducts = activity.products;
    }

    try {
      // Body shape: {"data":{"products":[{"id":...},...]}}, with one object per product.
      JSONArray productArray = new JSONArray();
      for (Product selectedProduct : selectedProducts) {
        JSONObject object = new JSONObject();
        object.put("id", selectedProduct.getId());
        productArray.put(object);
      }
      JSONObject objectContainer = new JSONObject();
      objectContainer.put("products", productArray);
      JSONObject dataContainer = new JSONObject();
      dataContainer.put("data", objectContainer);

      // If building the JSON throws, neither the request nor the progress happens and only a log
      // entry remains.
      activity.getMultiProductLink(selectedProducts, dataContainer);
      activity.showProgress();
    } catch (JSONException e) {
      AppLogger.logError(e, e.getMessage());
    }
  }
}
