// Own model class (missing from the first commit): the shop's total views, likes and orders (analytics JSON).
package com.soldebex.model;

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
