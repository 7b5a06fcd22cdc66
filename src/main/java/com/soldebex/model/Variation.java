/*
 * Abstract named quantity used for a product's variations and sizes lists. create builds the
 * concrete Parcelable form, and typeAdapter builds its JSON adapter.
 */
package com.soldebex.model;

import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

public abstract class Variation implements Parcelable {

    public static Variation create(String name, int quantity) {
        return new AutoValue_Variation(name, quantity);
    }

    public static TypeAdapter<Variation> typeAdapter(Gson g) {
        return new VariationTypeAdapter(g);
    }

    public abstract String name();
    public abstract int quantity();
}
