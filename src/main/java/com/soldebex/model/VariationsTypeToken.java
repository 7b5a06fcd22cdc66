/*
 * Carries List<Variation> for Gson's variations adapter and keeps the creating ProductTypeAdapter.
 */
package com.soldebex.model;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class VariationsTypeToken extends TypeToken<List<Variation>> {
    final ProductTypeAdapter owner;

    VariationsTypeToken(ProductTypeAdapter owner) {
        this.owner = owner;
    }
}
