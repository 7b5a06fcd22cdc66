package com.soldebex.main;

public enum OrderState {
    OrderState_Pending,
    OrderState_Shipped,
    OrderState_Delivered,
    OrderState_Cancelled
}
