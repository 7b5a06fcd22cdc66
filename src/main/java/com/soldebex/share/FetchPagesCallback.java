package com.soldebex.share;

/**
 * Receives the result of fetching the user's Facebook pages.
 */

interface FetchPagesCallback {
    /**
     * Invoked through deliverResult from onPostExecute, on the main thread.
     */
    void onPagesLoaded(FetchPagesResult result);
}
