/*
 * Volley success callback for one page of products for the head activity. It clears the loading
 * state, then either shows an error or merges the page into the activity's products list. It also
 * updates the total count that ProductScrollListener uses for paging, and refreshes the adapter.
 * The page string is the offset that was requested, so "0" means a fresh load.
 */
package com.soldebex.head;

import com.android.volley.Response;
import com.soldebex.model.Product;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.soldebex.utils.AppHelper;

import logging.core.AppLogger;

class FetchProductsListener implements Response.Listener<JSONObject> {

  private final MeeshoHeadActivity activity;
  private final String page;

  FetchProductsListener(MeeshoHeadActivity activity, String page) {
    this.activity = activity;
    this.page = page;
  }

  @Override
  public void onResponse(JSONObject response) {
    handleProductsResponse(response);
  }

  public void handleProductsResponse(JSONObject response) {
    // All UI work is skipped if the activity is closing, since the response can arrive after the
    // user has left.
    if (!activity.isFinishing()) {
      activity.loadingIndicator.hide();
      activity.productsAdapter.hideProgress();
      AppLogger.log("fetchAndUpdateAllActiveProducts Response %s", response.toString());
      if (response.has("error")) {
        activity.showError();
      } else {
        try {
          // Only the first page replaces the list; later pages append to it.
          if (page.equals("0")) {
            activity.products.clear();
          }
          JSONArray productsJSONArray =
              response.getJSONObject("data").getJSONArray("products");

          String totalCount = response.getJSONObject("data").getString("count");
          // A non-numeric count is logged and the previous total is kept, so paging goes on using
          // the old limit.
          try {
            activity.totalProductCount = Integer.parseInt(totalCount);
          } catch (NumberFormatException nfe) {
            AppLogger.logError(nfe, nfe.getMessage());
          }
          final ArrayList<Product> ps =
              (ArrayList<Product>) activity.
                  app.getGson()
                  .fromJson(productsJSONArray.toString(), AppHelper.productListType());
          activity.products.addAll(ps);
          activity.productsAdapter.resetItems();
        } catch (JSONException e) {
          activity.showError();
          AppLogger.logError(e, e.getMessage());
        }
      }
    }
  }
}
