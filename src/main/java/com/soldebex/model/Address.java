/*
 * Mutable delivery address whose public string fields are set by the constructor. Order keeps one
 * as a field, and because Order is Serializable, an order only serializes with its address if this
 * class is Serializable too.
 */
package com.soldebex.model;

import java.io.Serializable;

/**
 * An order's delivery address.
 */
public class Address implements Serializable {
    public String id;
    public String name;
    public String email;
    public String addressLine1;
    public String addressLine2;
    public String mobile;
    public String city;
    public String state;
    public String pin;

    public Address(String id, String name, String email, String addressLine1, String addressLine2, String mobile,
            String city, String state, String pin) {
        this.id = id;
        this.name = name;
        this.email = email;
        this.addressLine1 = addressLine1;
        this.addressLine2 = addressLine2;
        this.mobile = mobile;
        this.city = city;
        this.state = state;
        this.pin = pin;
    }
}
