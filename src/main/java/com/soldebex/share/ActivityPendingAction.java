/*
 * States of the share activity's page-selection flow, including an error state.
 */
package com.soldebex.share;

enum ActivityPendingAction {
    PENDING_ACTION_SELECT_PAGE,
    PENDING_ACTION_PAGE_SELECTED,
    PENDING_ACTION_ERROR
}
