/*
 * Carries List<String> for Gson's images adapter and keeps the creating ProductTypeAdapter.
 */
package com.soldebex.model;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class ImagesTypeToken extends TypeToken<List<String>> {
    final ProductTypeAdapter owner;

    ImagesTypeToken(ProductTypeAdapter owner) {
        this.owner = owner;
    }
}
