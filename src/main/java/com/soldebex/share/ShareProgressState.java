/*
 * Four progress constants for a share; the enum holds no other members.
 */
package com.soldebex.share;

enum ShareProgressState {
    SHARE_NOT_STARTED,
    SHARE_IN_PROGRESS,
    SHARE_FINISHED,
    SHARE_ERROR
}
