package com.soldebex.share;

/**
 * Set on FetchPagesResult by PageListCallback. Any value but SUCCESS ends paging.
 */
enum FetchStatus {
    /** pages fetched successfully */
    SUCCESS,

    /** the response could not be read */
    FAILURE,

    /** No internet. */
    NO_INTERNET
}
