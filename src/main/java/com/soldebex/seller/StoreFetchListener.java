/*
 * Handles the store-details response for the edit shop screen: parses the data object into a
 * SellerShop, stores name, phone and logo URL in shared preferences, then fills the form.
 * Responses arriving after the activity is destroyed are dropped. A missing required key throws
 * JSONException, which shows a network error instead of filling the form.
 */
package com.soldebex.seller;

import com.android.volley.Response;
import com.soldebex.model.SellerShop;

import org.json.JSONException;
import org.json.JSONObject;

class StoreFetchListener implements Response.Listener {

  final EditShopActivity activity;

  StoreFetchListener(EditShopActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onResponse(Object response) {
    // Volley hands over the response untyped; it is cast to the JSONObject the request produced.
    handleStoreResponse((JSONObject) response);
  }

  public void handleStoreResponse(JSONObject response) {
    // Skipping destroyed activities avoids touching views and preferences of a screen that has
    // already closed.
    if (!activity.destroyed) {
      activity.hideProgress();
      try {
        // toString(4) pretty-prints with four-space indents.
        timber.log.Timber.d("Response fetched successfully: %s", response.toString(4));
        JSONObject responseJSON = response.getJSONObject("data");
        // cod_charges is the only optional key; when absent it defaults to an empty string, while
        // every other getString throws on a missing key.
        String codChargesString = "";

        if(responseJSON.has("cod_charges"))
            codChargesString = responseJSON.getString("cod_charges");

        // Arguments must stay in the SellerShop constructor's order; the three bank values come
        // from the nested bank_details object.
        activity.shopItem = new SellerShop(responseJSON.getString("store_id"),
                responseJSON.getString("store_identifier"),
                responseJSON.getString("valid"),
                responseJSON.getString("store_name"),
                responseJSON.getString("aboutus"),
                responseJSON.getString("phone"),
                responseJSON.getString("address_line_1"),
                responseJSON.getString("address_line_2"),
                responseJSON.getString("city"),
                responseJSON.getString("pin"),
                responseJSON.getString("cover"),
                responseJSON.getString("logo"),
                responseJSON.getJSONObject("bank_details")
                        .getString("bank_account_name"),
                responseJSON.getJSONObject("bank_details")
                        .getString("bank_account_number"),
                responseJSON.getJSONObject("bank_details")
                        .getString("bank_account_ifsc"),
                responseJSON.getString("enable_bank_transfer"),
                responseJSON.getString("include_gateway_cost"),
                responseJSON.getString("enable_cod"),
                codChargesString,
                responseJSON.getString("email"));

        // Three separate edits, each applied in the background, save values the rest of the app
        // can read from preferences.
        activity.prefs.edit().putString("STORE_NAME",
                activity.shopItem.storeName).apply();
        activity.prefs.edit().putString("PHONE_NUMBER",
                activity.shopItem.phone).apply();
        activity.prefs.edit().putString("SHOP_LOGO_URL",
                activity.shopItem.logoUrl).apply();
        // Only the string "1" turns default reselling on; any other value leaves it off.
        activity.shopItem.defaultResellingEnabled =
                responseJSON.getString("enable_default_reselling").equals("1");
        // Runs last, after shopItem is fully set; if enable_default_reselling is missing, shopItem
        // and the preferences are already written but the form is not filled.
        activity.populateFields();
      } catch (JSONException e) {
        activity.showNetworkError();
        timber.log.Timber.e(e, e.getMessage());
      }
    }
  }
}
