package com.soldebex.utils;

import com.soldebex.model.Order;
import com.soldebex.model.OrderProduct;

import java.io.Serializable;

public class SessionData implements Serializable {
    public int index = 0, count;
    public boolean enabled = false;
    public String label = "";
    public Order userInfo;
    public OrderProduct shopInfo;
}
