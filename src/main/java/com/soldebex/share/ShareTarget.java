/*
 * Where a share is posted: the user's wall or a page.
 */
package com.soldebex.share;

public enum ShareTarget {
    WALL,
    PAGE
}
