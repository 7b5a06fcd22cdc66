/*
 * Volley error callback for product fetches: unless the activity is finishing, it logs the
 * failure, shows the error state and hides both the loading indicator and the adapter's progress.
 */
package com.soldebex.head;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import logging.core.AppLogger;

class FetchErrorListener implements Response.ErrorListener {

  private final MeeshoHeadActivity activity;

  FetchErrorListener(MeeshoHeadActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onErrorResponse(VolleyError error) {
    if (!activity.isFinishing()) {
      AppLogger.logError(error, error.getMessage());
      activity.showError();
      activity.loadingIndicator.hide();
      activity.productsAdapter.hideProgress();
    }
  }
}
