/*
 * Serializable order record that holds totals and payment text as strings, one delivery Address
 * and the list of OrderProduct lines; getSummary builds the list row text.
 */
package com.soldebex.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One customer order.
 */
public class Order implements Serializable {
    public String created = "";
    public String orderDate = "";
    public String orderId = "";
    public String orderNum = "";
    public String bagTotal = "";
    public String delivery = "";
    public String total = "";
    public String paymentMode = "";
    public String message = "";
    public String couponCode = "";
    public String couponDiscount = "";
    public boolean hasCoupon = false;
    public String totalOrders = "";
    public Address address;
    public ArrayList<OrderProduct> products = new ArrayList<>();

    // One line for the order list: item count and payment mode.
    public String getSummary() {
        // Only a single line gets the singular: 1 gives "1 item | ", while 0 or 3 give "0 items |
        // " or "3 items | ", each followed by paymentMode.
        return products.size() + (products.size() == 1 ? " item | " : " items | ") + paymentMode;
    }
}
