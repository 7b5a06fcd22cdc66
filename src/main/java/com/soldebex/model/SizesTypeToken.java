/*
 * Carries List<Variation> for Gson's sizes adapter and keeps the creating ProductTypeAdapter.
 */
package com.soldebex.model;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class SizesTypeToken extends TypeToken<List<Variation>> {
    final ProductTypeAdapter owner;

    SizesTypeToken(ProductTypeAdapter owner) {
        this.owner = owner;
    }
}
