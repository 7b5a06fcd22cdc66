/*
 * Captures the generic ArrayList of Product type so Gson can deserialize product lists.
 */
package com.soldebex.utils;

import com.soldebex.model.Product;

import java.util.ArrayList;

final class ProductListTypeToken extends com.google.gson.reflect.TypeToken<ArrayList<Product>> {}
