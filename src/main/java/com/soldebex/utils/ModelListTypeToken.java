/*
 * Captures the generic ArrayList of Category type so Gson can deserialize category lists.
 */
package com.soldebex.utils;

import com.soldebex.model.Category;

import java.util.ArrayList;

final class ModelListTypeToken extends com.google.gson.reflect.TypeToken<ArrayList<Category>> {}
