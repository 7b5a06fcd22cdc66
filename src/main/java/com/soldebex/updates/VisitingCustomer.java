// Own class (missing from the first commit): a customer named in an update (subscriber, enquirer or shop visitor),
// with the shop products they viewed. Parceled with the Update (VisitingCustomer$$Parcelable).
package com.soldebex.updates;

import android.text.TextUtils;

import com.soldebex.model.Product;

import java.util.ArrayList;

import org.parceler.Parcel;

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
