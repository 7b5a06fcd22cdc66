package com.soldebex.main;

enum WelcomePendingAction {
    PENDING_ACTION_NONE,
    PENDING_ACTION_LOGIN,
    PENDING_ACTION_ERROR
}
