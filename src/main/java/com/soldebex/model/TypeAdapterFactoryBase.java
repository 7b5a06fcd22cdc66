/*
 * Single entry point for Gson setup that returns a new ModelTypeAdapterFactory.
 */
package com.soldebex.model;

import com.google.gson.TypeAdapterFactory;

public abstract class TypeAdapterFactoryBase implements TypeAdapterFactory {

    public static TypeAdapterFactory create() {
        return new ModelTypeAdapterFactory();
    }

}
