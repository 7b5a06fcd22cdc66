/*
 * Volley success callback for the multi-product share link. Unless the activity is finishing, it
 * hides progress. If the response reports success, it builds a full link from the store subdomain
 * and the returned suffix. It then hands the products and the link to the activity.
 */
package com.soldebex.head;

import com.android.volley.Response;
import com.soldebex.model.Product;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import logging.core.AppLogger;

class ShareLinkListener implements Response.Listener<JSONObject> {

  private final MeeshoHeadActivity activity;
  private final ArrayList<Product> products;

  ShareLinkListener(MeeshoHeadActivity activity, ArrayList<Product> products) {
    this.activity = activity;
    this.products = products;
  }

  @Override
  public void onResponse(JSONObject response) {
    handleLinkResponse(response);
  }

  public void handleLinkResponse(JSONObject response) {
    if (!activity.isFinishing()) {
      activity.hideProgress();
      AppLogger.log("getMultiProductsShareLink Response %s", response.toString());
      String link = null;
      if (response.has("error")) {
        activity.showError();
      } else {
        try {
          // A missing or false success still goes on to share, with a null link; only an error key
          // or malformed JSON shows the error state.
          boolean isSuccess = response.has("success")
              && response.getBoolean("success");
          if (isSuccess) {
            String suffix = response.getString("link");
            link = "http://" + activity.storeSubdomain + ".storefront.example/share/" + suffix;
          }
          activity.shareProducts(products, link);
        } catch (JSONException e) {
          activity.showError();
          AppLogger.logError(e, e.getMessage());
        }
      }
      activity.hideProgress();
    }
  }
}
