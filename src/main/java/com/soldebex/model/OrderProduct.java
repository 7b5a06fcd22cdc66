/*
 * One ordered product line. Its money helpers parse the string amounts, round them to whole
 * numbers and multiply per-unit charges by the quantity, returning strings again.
 * setDeliveryStatusId keeps the raw status code and sets state from it. The delivery date combines
 * the order date with the longest shipping time.
 */
package com.soldebex.model;

import android.text.TextUtils;

import com.soldebex.main.OrderState;
import com.soldebex.utils.AppHelper;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Amounts are whole rupees kept as Strings, as the order JSON sends them.
 */
public class OrderProduct implements Serializable {
    public String created = "";
    public String orderDate = "";
    public String deliveryActionTimestamp = "";
    public String productId = "";
    public String quantity = "";
    public String size = "";
    public String name = "";
    public String price = "";
    public String offerPrice = "";
    public String description = "";
    public ArrayList<String> images = new ArrayList<>();
    public String sku = "";
    public String shippingTimeMin = "";
    public String shippingTimeMax = "";
    public String shippingCharges = "";
    public String supplyPrice = "";
    public String codCharges = "";
    public boolean hasDiscount = false;
    public int discount = 0;
    public String trackingId = "";
    public String courierName = "";
    public OrderState state;
    private String deliveryStatusId = "";

    // Status codes as AppHelper.orderStateCode gives them: 1 pending, 2 shipped, 3 delivered, 4 cancelled.
    public void setDeliveryStatusId(String id) {
        deliveryStatusId = id;
        long code = amount(id);
        // Code n picks OrderState.values()[n - 1], so this depends on the enum's declaration
        // order: "3" picks the third constant. An empty, zero, negative or above-four code falls
        // back to pending.
        state = code >= 1 && code <= 4 ? OrderState.values()[(int) code - 1] : OrderState.OrderState_Pending;
    }

    public String getDeliveryStatusId() {
        return deliveryStatusId;
    }

    public String getDeliveryStatusText() {
        // Strips the enum name prefix, so OrderState_Pending reads "Pending"; before any status is
        // set, state is null and this returns an empty string.
        return state == null ? "" : state.name().substring("OrderState_".length());
    }

    private static long amount(String s) {
        // Empty or null text counts as 0; other text is parsed by AppHelper.parseDouble and
        // rounded to the nearest whole number.
        return TextUtils.isEmpty(s) ? 0 : Math.round(AppHelper.parseDouble(s));
    }

    private long count() {
        return amount(quantity);
    }

    // Unit price x quantity (offer price when there is one).
    public String getSubtotal() {
        return Long.toString(amount(TextUtils.isEmpty(offerPrice) ? price : offerPrice) * count());
    }

    public String getDiscountedSubtotal() {
        return Long.toString(amount(getSubtotal()) - discount);
    }

    // Shipping charges x quantity.
    public String getLineTotal() {
        return Long.toString(amount(shippingCharges) * count());
    }

    public String getCodSubtotal() {
        return Long.toString(amount(codCharges) * count());
    }

    public String getTotal() {
        // Example: offer price 400, quantity 2, discount 50 with hasDiscount, shipping 40 and COD
        // charge 20 give 800 - 50 + 80 + 40 = 870. Without hasDiscount, the 50 is ignored.
        long subtotal = amount(hasDiscount ? getDiscountedSubtotal() : getSubtotal());
        return Long.toString(subtotal + amount(getLineTotal()) + amount(getCodSubtotal()));
    }

    // Expected delivery: the order date (orderDate from seller/order, created from seller/orders) plus the
    // longest shipping time (days).
    public boolean hasDeliveryDate() {
        return !TextUtils.isEmpty(date()) && amount(shippingTimeMax) > 0;
    }

    public String getDeliveryDateText() {
        return AppHelper.formatDate(AppHelper.addDays(date(), shippingTimeMax));
    }

    private String date() {
        return TextUtils.isEmpty(orderDate) ? created : orderDate;
    }
}
