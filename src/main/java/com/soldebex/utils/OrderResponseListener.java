/*
 * Turns a JSON order response into Order and OrderProduct objects and reports the purchase to
 * analytics. onResponse casts the Volley payload and hands it to handleOrderResponse.
 * handleOrderResponse skips responses with an "error" key, reads the "data" object, collects each
 * product's name and cost, and increments people counters on both service.app and
 * service.mixpanel. It then advances a persisted ORDER_INDEX counter in service.prefs to tag first
 * and third orders, and finally registers, tracks and flushes Mixpanel events. A JSONException
 * stops processing where it occurs and is only logged, so counters already incremented for earlier
 * products stay incremented.
 */
package com.soldebex.utils;

import com.android.volley.Response;
import com.soldebex.model.Address;
import com.soldebex.model.Order;
import com.soldebex.model.OrderProduct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class OrderResponseListener implements Response.Listener {

   final OrderTrackService service;

   OrderResponseListener(OrderTrackService service) {
      this.service = service;
   }

   @Override
   public void onResponse(Object response) {
      // The cast throws ClassCastException if the request delivers anything other than a
      // JSONObject.
      handleOrderResponse((JSONObject) response);
   }

   public void handleOrderResponse(JSONObject response) {

      // Captured once so the event, super and person properties all carry the same transaction
      // date.
      String txnDate = AppHelper.utcTimestamp();
      final JSONArray productNames = new JSONArray();
      final JSONArray productCost = new JSONArray();
      // A top-level "error" key skips parsing, analytics and the ORDER_INDEX update alike.
      if (response.has("error") == false) {
         try {
            // getJSONObject and getString throw JSONException for any missing required key,
            // jumping straight to the catch below.
            JSONObject data = response.getJSONObject("data");
            Order order = new Order();

            order.orderDate = data.getString("order_date");
            order.orderId = data.getString("order_id");
            order.orderNum = data.getString("order_num");
            order.bagTotal = data.getString("bag_total");
            order.delivery = data.getString("delivery");
            order.total = data.getString("total");
            String paymentMode = data.getString("payment_mode");
            // "cod" in any letter case is shown as "Cash on Delivery"; every other mode is
            // word-capitalised by AppHelper.
            if (paymentMode.equalsIgnoreCase("cod")) {
               order.paymentMode = "Cash on Delivery";
            } else {
               order.paymentMode = AppHelper.capitalizeWords(data.getString("payment_mode"));
            }
            if (data.has("message")) {
               order.message = data.getString("message");
            }
            // hasCoupon becomes true if either the coupon code or the coupon discount is present.
            if (data.has("coupon_code")) {
               order.couponCode = data.getString("coupon_code");
               order.hasCoupon = true;
            }
            if (data.has("coupon_discount")) {
               order.couponDiscount = data.getString("coupon_discount");
               order.hasCoupon = true;
            }

            // The first Address argument is an empty string; the other fields come from the nested
            // "address" object, which is looked up again for each field.
            order.address = new Address(
                    "",
                    data.getJSONObject("address").getString("name"),
                    data.getJSONObject("address").getString("email"),
                    data.getJSONObject("address").getString("address_line_1"),
                    data.getJSONObject("address").getString("address_line_2"),
                    data.getJSONObject("address").getString("mobile"),
                    data.getJSONObject("address").getString("city"),
                    data.getJSONObject("address").getString("state"),
                    data.getJSONObject("address").getString("pin"));

            order.products = new ArrayList<>();
            JSONArray products = data.getJSONArray("products");
            for (int i = 0; i < products.length(); i++) {
               JSONObject product = products.getJSONObject(i);

               OrderProduct orderProduct = new OrderProduct();
               // Every product copies the order-level date rather than having its own.
               orderProduct.orderDate = data.getString("order_date");
               orderProduct.deliveryActionTimestamp = product.getString("delivery_action_timestamp");
               orderProduct.productId = product.getString("product_id");
               orderProduct.quantity = product.getString("quantity");
               orderProduct.size = product.getString("size");
               orderProduct.name = product.getString("name");
               orderProduct.price = product.getString("price");
               if (product.has("offer_price")) {
                  orderProduct.offerPrice = product.getString("offer_price");
               }

               orderProduct.description = product.getString("description");
               orderProduct.images = new ArrayList<>();
               JSONArray images = product.getJSONArray("images");
               // Each image entry is converted with toString, whatever its JSON type.
               for (int j = 0; j < images.length(); j++) {
                  orderProduct.images.add(images.get(j).toString());
               }

               orderProduct.sku = product.getString("sku");
               orderProduct.shippingTimeMin = product.getString("shipping_time_min");
               orderProduct.shippingTimeMax = product.getString("shipping_time_max");
               orderProduct.shippingCharges = product.getString("shipping_charges");
               orderProduct.supplyPrice = product.getString("supply_price");
               if (product.has("cod_charges")) {
                  orderProduct.codCharges = product.getString("cod_charges");
               }
               orderProduct.setDeliveryStatusId(product.getString("delivery_status_id"));
               if (product.has("discount")) {
                  orderProduct.hasDiscount = true;
                  // getInt accepts numbers or numeric strings; any other value throws
                  // JSONException and ends parsing.
                  orderProduct.discount = product.getInt("discount");
               }
               order.products.add(orderProduct);

               // The profile is read inside the product loop, so totalOrders is set once per
               // product with the same value, and not at all when the order has no products.
               if (data.optJSONObject("profile") != null) {
                  if (data.getJSONObject("profile").has("total_orders")) {
                     order.totalOrders = data.getJSONObject("profile").getString("total_orders");
                  }
               }

               // getTotal must yield integer text; the round trip normalises it, e.g. "0450"
               // becomes "450", while text such as "12.50" makes Integer.parseInt throw
               // NumberFormatException, which the JSONException handler does not catch.
               String productCostPrice = Integer.toString(Integer.parseInt(orderProduct.getTotal()));
               productNames.put(orderProduct.name);
               productCost.put(productCostPrice);

               // Each product's cost is added separately to both analytics sinks, so the counters
               // grow by the sum over all products.
               service.app.incrementPeopleProperty("Total Cost of Orders", AppHelper.parseDouble(productCostPrice));
               service.mixpanel.getPeople().increment("Total Cost of Orders", AppHelper.parseDouble(productCostPrice));
            }
            // Incremented once per parsed order, after the product loop completes.
            service.app.incrementPeopleProperty("Total Orders Received", 1.0);
            service.mixpanel.getPeople().increment("Total Orders Received", 1.0);

            Map<String, Object> orderProperties = new HashMap<>();
            Map<String, Object> orderSuperProperties = new HashMap<>();
            Map<String, Object> orderPersonProperties = new HashMap<>();

            orderProperties.put("Product name", productNames);
            orderProperties.put("Product cost", productCost);
            orderProperties.put("Transaction date", txnDate);
            orderSuperProperties.put("Last Order Date", txnDate);
            orderPersonProperties.put("Last Order Date", txnDate);

            // ORDER_INDEX defaults to 1 and is stored incremented, so the first order reads 1 and
            // records "1st Order Date", and the third reads 3; apply writes asynchronously.
            int orderIndex = service.prefs.getInt("ORDER_INDEX", 1);
            service.prefs.edit().putInt("ORDER_INDEX", orderIndex + 1).apply();
            if (orderIndex == 1) {
               orderSuperProperties.put("1st Order Date", txnDate);
               orderPersonProperties.put("1st Order Date", txnDate);
            } else if (orderIndex == 3) {
               orderSuperProperties.put("3rd Order Date", txnDate);
               orderPersonProperties.put("3rd Order Date", txnDate);
            }

            // Super properties attach the order dates to later events; flush sends the queued
            // Mixpanel data now rather than waiting for the next scheduled upload.
            service.mixpanel.registerSuperPropertiesMap(orderSuperProperties);
            service.mixpanel.getPeople().setMap(orderPersonProperties);
            service.mixpanel.trackMap("Orders Received", orderProperties);
            service.mixpanel.flush();

         } catch (JSONException e) {
            timber.log.Timber.e(e, e.getMessage());
         }
      }
   }
}
