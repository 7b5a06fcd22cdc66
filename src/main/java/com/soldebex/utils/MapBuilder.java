/*
 * Fluent builder that fills a HashMap through chained put calls; getMap returns the live map, so
 * later puts still show in it.
 */
package com.soldebex.utils;

import java.util.HashMap;

public class MapBuilder<A, B> {

    private final HashMap<A, B> map;

    public MapBuilder() {
        this.map = new HashMap<A, B>();
    }

    public MapBuilder<A, B> put(A key, B value) {
        this.map.put(key, value);
        return this;
    }

    public HashMap<A, B> getMap() {
        return map;
    }
}
