/*
 * Volley error callback that, unless the head activity is finishing, logs the error, hides the
 * activity's progress and shows its error state; it does not touch the loading indicator or the
 * adapter progress.
 */
package com.soldebex.head;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import logging.core.AppLogger;

class MeeshoHeadErrorListener implements Response.ErrorListener {

  private final MeeshoHeadActivity activity;

  MeeshoHeadErrorListener(MeeshoHeadActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onErrorResponse(VolleyError error) {
    if (!activity.isFinishing()) {
      AppLogger.logError(error, error.getMessage());
      activity.hideProgress();
      activity.showError();
    }
  }
}
