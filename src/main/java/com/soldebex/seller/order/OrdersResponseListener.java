/*
 * Turns a Volley JSON reply for one tab's order fetch into Order and OrderProduct objects. It
 * hands them, with the total count, to the pager adapter for the state given at construction. A
 * reply carrying an "error" key, or one missing any required key, shows a connection error
 * instead. Unless the activity is already destroyed, the loading indicator is hidden and the
 * in-flight flag cleared afterwards on every path.
 */
package com.soldebex.seller.order;

import com.android.volley.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.soldebex.main.OrderState;
import com.soldebex.model.Address;
import com.soldebex.model.Order;
import com.soldebex.model.OrderProduct;
import com.soldebex.utils.AppHelper;

class OrdersResponseListener implements Response.Listener {
	
	final OrderListActivity activity;
	/**
	 * Chooses which tab receives the parsed list; it is fixed for the request this listener was
	 * built for.
	 */
	final OrderState state;
	
	OrdersResponseListener(OrderListActivity activity, OrderState state) { 
		this.activity = activity;
		this.state = state;
	}

	@Override 
	public void onResponse(Object response) {
		handleOrdersResponse((JSONObject) response);
	}
	
	/**
	 * Parses the JSON response for the fetch orders request. On success, it delivers the
	 * orders to the matching tab through the pager adapter. On failure, it shows a
	 * connection error.
	 */
	public void handleOrdersResponse(JSONObject response) {
        // Returning here also skips the cleanup at the end, so requestInFlight stays set on a
        // destroyed activity.
        if(activity.destroyed) {
            return;
        }
		
		if (response.has("error")) {
				activity.showConnectionError();
		}
		else {
			try {
				List<Order> orders = new ArrayList<Order>();

				timber.log.Timber.d("fetchAndUpdateOrders response: %s", response.toString(4));
				
				// Expected shape is {"data": {"orders": [...], "count": ...}}. Both keys are
				// required, and a missing one lands in the JSONException handler.
				JSONArray ordersArray = response.getJSONObject("data").getJSONArray("orders");
				
				String countString = response.getJSONObject("data").getString("count");
				
				// A count string that is not an integer, such as "12a", leaves count at -1, and -1
				// is still delivered to the tab.
				int count = -1;
				try {
					count = Integer.parseInt(countString);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				
				for(int i = 0; i < ordersArray.length(); i++) {
					JSONObject orderObject = ordersArray.getJSONObject(i);
					
					Order order = new Order();

					order.created = orderObject.getString("created");
					order.orderId = orderObject.getString("order_id");
					order.orderNum = orderObject.getString("order_num");
					order.bagTotal = orderObject.getString("bag_total");
					order.delivery = orderObject.getString("delivery");
					order.total = orderObject.getString("total");
					
					// A mode of "COD" in any letter case becomes "Cash on Delivery"; any other
					// value, such as "prepaid", goes through capitalizeWords.
					if(orderObject.getString("payment_mode").equalsIgnoreCase("cod")) {
						order.paymentMode = "Cash on Delivery";
					}
					else {
						order.paymentMode = AppHelper.capitalizeWords(orderObject.getString("payment_mode"));
					}
					
					if(orderObject.has("message")) {
						order.message = orderObject.getString("message");
					}
					
					// hasCoupon becomes true if either the coupon code or the coupon discount key
					// is present, even when only one of them is.
					if(orderObject.has("coupon_code")) {
						order.couponCode = orderObject.getString("coupon_code");
						order.hasCoupon = true;
					}
					
					if(orderObject.has("coupon_discount")) {
						order.couponDiscount = orderObject.getString("coupon_discount");
						order.hasCoupon = true;
					}
					
					// Every address key is required. The first constructor argument is always an
					// empty string.
					order.address = new Address("", 
                                            orderObject.getJSONObject("address").getString("name"), 
                                            orderObject.getJSONObject("address").getString("email"), 
                                            orderObject.getJSONObject("address").getString("address_line_1"), 
                                            orderObject.getJSONObject("address").getString("address_line_2"), 
                                            orderObject.getJSONObject("address").getString("mobile"), 
                                            orderObject.getJSONObject("address").getString("city"), 
                                            orderObject.getJSONObject("address").getString("state"),
                                            orderObject.getJSONObject("address").getString("pin"));
					
					order.products = new ArrayList<OrderProduct>();
					
					JSONArray productArray = orderObject.getJSONArray("products");
					
					for(int j = 0; j < productArray.length(); j++) {
						JSONObject productObject = productArray.getJSONObject(j);
						
						OrderProduct product = new OrderProduct();

						// Each product takes its creation time from the enclosing order, not from
						// the product object.
						product.created = orderObject.getString("created");
						product.deliveryActionTimestamp = productObject.getString("delivery_action_timestamp");
						product.productId = productObject.getString("product_id");
						product.quantity = productObject.getString("quantity");
						product.size = productObject.getString("size");
						product.name = productObject.getString("name");
						product.price = productObject.getString("price");
						
						if(productObject.has("offer_price")) {
							product.offerPrice = productObject.getString("offer_price");	
						}
						
						if(productObject.has("discount")) {
							product.hasDiscount = true;
							// discount is read as an int, so a non-numeric value throws and
							// discards the whole reply, not just this product.
							product.discount = productObject.getInt("discount");
						}
						
						product.description = productObject.getString("description");
						
						product.images = new ArrayList<String>();
						
						JSONArray imagesArray = productObject.getJSONArray("images");
						
						for(int k = 0; k < imagesArray.length(); k++) {
							// Each image entry is kept as its string form, whatever its JSON type.
							product.images.add(imagesArray.get(k).toString());
						}
						
						product.sku = productObject.getString("sku");
						product.shippingTimeMin = productObject.getString("shipping_time_min");
						product.shippingTimeMax = productObject.getString("shipping_time_max");
						product.shippingCharges = productObject.getString("shipping_charges");
						product.supplyPrice = productObject.getString("supply_price");
						
						if(productObject.has("cod_charges")) {
							product.codCharges = productObject.getString("cod_charges");
						}
						
						product.setDeliveryStatusId(productObject.getString("delivery_status_id"));
						
						order.products.add(product);
					}

					// optJSONObject gives null when "profile" is absent or not an object, so
					// totalOrders is set only when a profile object holds total_orders.
					if(orderObject.optJSONObject("profile") != null && orderObject.getJSONObject("profile").has("total_orders")) {
						order.totalOrders = orderObject.getJSONObject("profile").getString("total_orders");
					}

					orders.add(order);
				}
				
				// Orders reach the tab only after every entry parses; a single bad order discards
				// the whole page.
				activity.pagerAdapter.deliverOrders(orders, state, count);
			}
			catch (JSONException e) {
                activity.showConnectionError();
				e.printStackTrace();
			}
		}

        // Runs after both the error-key path and the parse path, including after a JSONException.
        activity.hideLoading();
        activity.requestInFlight = false;
	}
}
