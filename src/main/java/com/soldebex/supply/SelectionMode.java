/*
 * Modes that a products adapter is switched between through setMode.
 */
package com.soldebex.supply;

public enum SelectionMode {
    DEFAULT,
    SHARE_OPTIONS,
    SELECT_TO_SHARE,
    SELECT_TO_ADD
}
