/*
 * Parses the order endpoint's JSON into a new Order on SingleOrderActivity, with its address and
 * product list, then asks the activity to render it. A response carrying an "error" key or failing
 * to parse shows the network error instead. The progress indicator is hidden on every path except
 * when the activity is already destroyed. Fields read with getString or getJSONObject are
 * required, while those checked with has are optional and keep their defaults when absent.
 */
package com.soldebex.seller.order;

import com.android.volley.Response;
import com.soldebex.model.Address;
import com.soldebex.model.Order;
import com.soldebex.model.OrderProduct;
import com.soldebex.utils.AppHelper;

import timber.log.Timber;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class OrderFetchListener implements Response.Listener<JSONObject> {

    final SingleOrderActivity activity;

    OrderFetchListener(SingleOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        handleOrderResponse(response);
    }

    /**
     * Reads the order response JSON, even if it is an error,
     * and loads the UI accordingly.
     *
     * @param response the JSON from the order endpoint.
     */
    public void handleOrderResponse(JSONObject response) {

        // The response may arrive after the activity is destroyed; returning here also skips
        // hideProgress.
        if(activity.destroyed)
            return;

        JSONArray itemNames = new JSONArray();
        JSONArray itemQuantities = new JSONArray();

        // The "error" key is checked before any parsing, so a body with both error and data is
        // treated as a failure.
        if (response.has("error")) {
            activity.showNetworkError();
        } else {

            try {

                // toString(4) pretty-prints with four-space indentation and can itself throw
                // JSONException, which lands in the catch below.
                Timber.d("fetchAndHandleOrderItem response: %s", response.toString(4));

                JSONObject jsonData = response.getJSONObject("data");

                // activity.order is replaced before its fields are read, so a JSONException part
                // way through leaves a partly filled Order on the activity.
                activity.order = new Order();
                activity.order.orderDate = jsonData.getString("order_date");
                activity.order.orderId = jsonData.getString("order_id");
                activity.order.orderNum = jsonData.getString("order_num");
                activity.order.bagTotal = jsonData.getString("bag_total");
                activity.order.delivery = jsonData.getString("delivery");
                activity.order.total = jsonData.getString("total");

                // The comparison ignores case, so "cod" or "COD" becomes "Cash on Delivery"; any
                // other mode is shown through AppHelper.capitalizeWords.
                if(jsonData.getString("payment_mode").equalsIgnoreCase("cod")) {
                    activity.order.paymentMode = "Cash on Delivery";
                } else {
                    activity.order.paymentMode = AppHelper.capitalizeWords(jsonData.getString("payment_mode"));
                }

                if(jsonData.has("message")) {
                    activity.order.message = jsonData.getString("message");
                }

                // hasCoupon becomes true if either coupon_code or coupon_discount is present, so
                // one can be set without the other.
                if(jsonData.has("coupon_code")) {
                    activity.order.couponCode = jsonData.getString("coupon_code");
                    activity.order.hasCoupon = true;
                }

                if(jsonData.has("coupon_discount")) {
                    activity.order.couponDiscount = jsonData.getString("coupon_discount");
                    activity.order.hasCoupon = true;
                }

                // Every address field is required; a missing key throws and the whole order ends
                // in the network error path. The first argument is passed as an empty string.
                activity.order.address = new Address(
                        "",
                        jsonData.getJSONObject("address").getString("name"),
                        jsonData.getJSONObject("address").getString("email"),
                        jsonData.getJSONObject("address").getString("address_line_1"),
                        jsonData.getJSONObject("address").getString("address_line_2"),
                        jsonData.getJSONObject("address").getString("mobile"),
                        jsonData.getJSONObject("address").getString("city"),
                        jsonData.getJSONObject("address").getString("state"),
                        jsonData.getJSONObject("address").getString("pin")
                );

                activity.order.products = new ArrayList<>();

                JSONArray productsArray = jsonData.getJSONArray("products");

                for (int i = 0; i < productsArray.length(); i++) {
                    JSONObject productJson = productsArray.getJSONObject(i);

                    OrderProduct prod = new OrderProduct();

                    prod.orderDate = jsonData.getString("order_date");
                    prod.deliveryActionTimestamp = productJson.getString("delivery_action_timestamp");
                    prod.productId = productJson.getString("product_id");
                    prod.quantity = productJson.getString("quantity");
                    prod.size = productJson.getString("size");
                    prod.name = productJson.getString("name");
                    prod.price = productJson.getString("price");
                    if(productJson.has("offer_price")) {
                        prod.offerPrice = productJson.getString("offer_price");
                    }
                    prod.description = productJson.getString("description");
                    prod.images = new ArrayList<>();
                    JSONArray imagesArray = productJson.getJSONArray("images");
                    for (int imageIndex = 0; imageIndex < imagesArray.length(); imageIndex++) {
                        prod.images.add(imagesArray.get(imageIndex).toString());
                    }

                    prod.sku = productJson.getString("sku");
                    prod.shippingTimeMin = productJson.getString("shipping_time_min");
                    prod.shippingTimeMax = productJson.getString("shipping_time_max");
                    prod.shippingCharges = productJson.getString("shipping_charges");
                    prod.supplyPrice = productJson.getString("supply_price");

                    if(productJson.has("cod_charges")) {
                        prod.codCharges = productJson.getString("cod_charges");
                    }

                    prod.setDeliveryStatusId(productJson.getString("delivery_status_id"));

                    if(productJson.has("discount")) {
                        prod.hasDiscount = true;
                        // The discount is read as an int, from which ProductAdapter.computeSavings
                        // later subtracts the shipping charge.
                        prod.discount = productJson.getInt("discount");
                    }

                    activity.order.products.add(prod);

                    // totalOrders is read inside the loop, so an order with no products never sets
                    // it; optJSONObject returns null when profile is missing or not an object,
                    // avoiding an exception.
                    if (jsonData.optJSONObject("profile") != null) {
                        if (jsonData.getJSONObject("profile").has("total_orders")) {
                            activity.order.totalOrders = jsonData.getJSONObject("profile").getString("total_orders");
                        }
                    }

                    // prod.getTotal() must be a plain integer string here, since Integer.parseInt
                    // rejects decimals such as "10.5".
                    String quantity = Integer.toString(Integer.parseInt(prod.getTotal()));

                    itemNames.put(prod.name);
                    itemQuantities.put(quantity);
                }
                // Reached only when every required field parsed, so the UI is rendered from a
                // complete order.
                activity.loadOrderDetails();
            } catch (JSONException e) {
                // Any missing or mistyped required key ends here and shows the same error view as
                // a server error.
                activity.showNetworkError();
                Timber.e(e, e.getMessage());
            }
        }

        // Runs after both the error-key branch and the try, so the progress indicator is hidden
        // whether parsing succeeded or not.
        activity.hideProgress();
    }
}
