/*
 * Captures the generic ArrayList of SupplyCatalogItem type so Gson can deserialize supply catalog
 * lists.
 */
package com.soldebex.utils;

import com.soldebex.model.SupplyCatalogItem;

import java.util.ArrayList;

final class SupplyCatalogItemListTypeToken extends com.google.gson.reflect.TypeToken<ArrayList<SupplyCatalogItem>> {}
