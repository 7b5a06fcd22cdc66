/*
 * Names two modes, DEFAULT and SEARCH.
 */
package com.soldebex.supply;

enum SearchMode {
    DEFAULT, SEARCH,
}
