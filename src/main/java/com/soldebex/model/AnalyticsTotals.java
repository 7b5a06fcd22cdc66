package com.soldebex.model;

/**
 * The shop's total views, likes and orders.
 */
public class AnalyticsTotals {
    public String views;
    public String likes;
    public String orders;

    public AnalyticsTotals(String views, String likes, String orders) {
        this.views = views;
        this.likes = likes;
        this.orders = orders;
    }
}
