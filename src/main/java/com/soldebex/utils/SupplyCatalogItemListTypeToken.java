package com.soldebex.utils;

import com.soldebex.model.SupplyCatalogItem;

import java.util.ArrayList;

final class SupplyCatalogItemListTypeToken extends com.google.gson.c.a_2<ArrayList<SupplyCatalogItem>> {}
