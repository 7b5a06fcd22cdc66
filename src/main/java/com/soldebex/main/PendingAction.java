/*
 * Next step that the relogin login callback sets before calling handlePendingAction.
 */
package com.soldebex.main;

enum PendingAction {
    PENDING_ACTION_LOGIN,
    PENDING_ACTION_ERROR
}
