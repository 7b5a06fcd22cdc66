/*
 * Four pending-action constants; the enum carries no fields or methods.
 */
package com.soldebex.share;

enum PendingAction {
    PENDING_ACTION_NONE,
    PENDING_ACTION_PUBLISH_ME,
    PENDING_ACTION_PUBLISH_PAGE,
    PENDING_ACTION_ERROR
}
