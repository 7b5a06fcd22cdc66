/*
 * Gson factory that maps the model base types to their own adapters and declines every other type.
 * The checks use isAssignableFrom, so a subclass such as AutoValue_Variation gets its base type's
 * adapter.
 */
package com.soldebex.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

public final class ModelTypeAdapterFactory extends TypeAdapterFactoryBase {

    public ModelTypeAdapterFactory() {
    }

    @Override
    public <T> TypeAdapter<T> create(Gson g, TypeToken<T> typeToken) {

        Class<Category> ccl = Category.class;
        Class<? super T> tcl = typeToken.getRawType();

        TypeAdapter<T> typeAdapter;

        // Checked in the order Category, Product, SupplyCatalogItem, Variation; the first base
        // type that the requested class extends decides the adapter.
        if (ccl.isAssignableFrom(tcl)) {
            typeAdapter = (TypeAdapter<T>) Category.typeAdapter(g);
        } else {
            Class<Product> ucl = Product.class;

            if (ucl.isAssignableFrom(tcl)) {
                typeAdapter = (TypeAdapter<T>) Product.typeAdapter(g);
            } else {
                Class<SupplyCatalogItem> scll = SupplyCatalogItem.class;
                if (scll.isAssignableFrom(tcl)) {
                    typeAdapter = (TypeAdapter<T>) SupplyCatalogItem.typeAdapter(g);
                } else {
                    Class<Variation> sl = Variation.class;
                    if (sl.isAssignableFrom(tcl)) {
                        typeAdapter = (TypeAdapter<T>) Variation.typeAdapter(g);
                    } else {
                        // Returning null tells Gson that this factory does not handle the type, so
                        // Gson tries its other factories.
                        typeAdapter = null;
                    }
                }
            }
        }

        return typeAdapter;
    }
}
