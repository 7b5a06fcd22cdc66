/*
 * Turns a page of product analytics into CartItem entries appended to the activity's products
 * list, then refreshes the totals shown. requestedId is the paging cursor the request used; "0"
 * marks the first page, which clears the list and reads the store-wide totals. The server's count
 * is kept in selectedIndex, which ProductsAnalyticsActionHandler compares with the list size to
 * decide whether to page further. If the activity is alive, loadPending is cleared at the end
 * whether parsing succeeded or not.
 */
package com.soldebex.seller;

import com.android.volley.Response;
import com.soldebex.model.AnalyticsTotals;
import com.soldebex.model.CartItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ProductsResponseListener implements Response.Listener<JSONObject> {
    final ProductsAnalyticsActivity activity;
    final String requestedId;

    ProductsResponseListener(final ProductsAnalyticsActivity activity, String requestedId) {
        this.activity = activity;
        this.requestedId = requestedId;
    }

    @Override
    public void onResponse(final JSONObject response) {
        handleResponse(response);
    }

    public void handleResponse(JSONObject response) {
        if (!activity.destroyed) {
            activity.hideProgress();
            if (response.has("error")) {
                // handle errors
                activity.showLoadError();
            } else {
                try {
                    // Only the first page resets; later pages append to what is already there.
                    if (requestedId.equals("0")) {
                        activity.products.clear();

                        JSONObject dataValues = response.getJSONObject("data").getJSONObject("store");
                        activity.totals = new AnalyticsTotals(dataValues.getString("num_views"),
                                dataValues.getString("num_likes"), dataValues.getString("num_orders"));
                    }

                    JSONArray productsArray = response.getJSONObject("data").getJSONArray("products");
                    String count = response.getJSONObject("data").getString("count");

                    try {
                        // A non-numeric count is logged and leaves the previous selectedIndex in
                        // place.
                        activity.selectedIndex = Integer.parseInt(count);
                    } catch (NumberFormatException nfe) {
                        nfe.printStackTrace();
                    }

                    for (int i = 0; i < productsArray.length(); i++) {
                        JSONObject productObject = productsArray.getJSONObject(i);
                        // Stays an empty string when offer_price is missing.
                        String offerPrice = "";
                        if (productObject.has("offer_price")) {
                            offerPrice = productObject.getString("offer_price");
                        }

                        CartItem cartItem = new CartItem(productObject.getString("product_id"),
                                productObject.getString("store_product_id"), productObject.getString("name"),
                                productObject.getString("price"), offerPrice, productObject.getString("product_image"));

                        // supply_price is optional and, when present, becomes the entered price.
                        if (productObject.has("supply_price")) {
                            cartItem.setEnteredPrice(productObject.getString("supply_price"));
                        }

                        // The per-product counts are carried in existing CartItem fields: views in
                        // sku, orders in color and likes in size.
                        cartItem.sku = productObject.getJSONObject("analytics").getString("num_views");
                        cartItem.color = productObject.getJSONObject("analytics").getString("num_orders");
                        cartItem.size = productObject.getJSONObject("analytics").getString("num_likes");
                        activity.products.add(cartItem);
                    }

                    // Runs only after every product on the page has parsed.
                    activity.updateTotals();

                } catch (JSONException e) {
                    activity.showLoadError();
                    e.printStackTrace();
                }
            }

            activity.loadPending = false;
        }
    }
}
