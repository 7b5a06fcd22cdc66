/*
 * Mutable cart line that holds product prices as strings plus a price the buyer enters. Setting
 * that price locks the item from editing and works out the savings against the effective selling
 * price.
 */
package com.soldebex.model;

public class CartItem {
    public String id = "";
    public String title = "";
    public boolean editable = true;
    public boolean visible = true;
    public String enteredPrice = "";
    public boolean priceEntered = false;
    public String savings = "";
    public String mrp = "";
    public String sellingPrice = "";
    public String offerPrice = "";
    public int quantity = 0;
    public String sku = "";
    public String size = "";
    public String color = "";
    public String imageUrl;

    public CartItem(String id, String title, String mrp, String sellingPrice, String offerPrice, String imageUrl) {
        this.id = id;
        this.title = title;
        this.mrp = mrp;
        this.sellingPrice = sellingPrice;
        this.offerPrice = offerPrice;
        this.imageUrl = imageUrl;
    }

    /**
     * An empty price leaves the earlier entered price and the flags as they were, but the savings
     * are still recomputed from that earlier price.
     */
    public void setEnteredPrice(String price) {
        if (price.length() > 0) {
            this.enteredPrice = price;
            this.priceEntered = true;
            this.editable = false;
        }
        // A non-empty offer price takes the place of the selling price: selling "500", offer "450"
        // and entered "400" give savings "50". A non-integer string, including an empty entered
        // price, throws NumberFormatException, which is printed, and the savings stay unchanged.
        try {
            String sp = sellingPrice;
            if (offerPrice.length() > 0) {
                sp = offerPrice;
            }
            this.savings = Integer.toString((Integer.parseInt(sp) - Integer.parseInt(enteredPrice)));
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
        }
    }
}
