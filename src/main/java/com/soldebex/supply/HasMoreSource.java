/*
 * Tells a paging list whether more items remain to load.
 */
package com.soldebex.supply;

public interface HasMoreSource {
    boolean hasMore();
}
