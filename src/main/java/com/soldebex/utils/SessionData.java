/*
 * Serializable holder for an item index, type, disabled flag, label, order and order item; the
 * order and order item must also be serializable when non-null.
 */
package com.soldebex.utils;

import com.soldebex.model.Order;
import com.soldebex.model.OrderProduct;

import java.io.Serializable;

public class SessionData implements Serializable {
    public int itemIndex = 0, type;
    public boolean disabled = false;
    public String label = "";
    public Order order;
    public OrderProduct orderItem;
}
