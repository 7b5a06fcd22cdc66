/*
 * Whether a page selection is waiting to resume after a Facebook login, as set by the login
 * callback.
 */
package com.soldebex.onboarding;

enum PendingAction {
    PENDING_ACTION_NONE, PENDING_ACTION_SELECT_PAGE
}
