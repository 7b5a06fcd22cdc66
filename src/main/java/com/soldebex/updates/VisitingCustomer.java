/*
 * A customer carried in an update, whose products start as an empty list. getFullName returns only
 * firstName when lastName is null or empty, and otherwise joins the two with one space.
 */
package com.soldebex.updates;

import android.text.TextUtils;

import com.soldebex.model.Product;

import java.util.ArrayList;

import org.parceler.Parcel;

/**
 * A customer named in an update, with the products they viewed.
 */
@Parcel
public class VisitingCustomer {
    public String firstName;
    public String lastName;
    public String phoneNumber;
    public String fbPicture;
    public ArrayList<Product> products = new ArrayList<>();

    public VisitingCustomer() {
    }

    public String getFullName() {
        return TextUtils.isEmpty(lastName) ? firstName : firstName + " " + lastName;
    }
}
