/*
 * Logs a failed order request's Volley error, with its message, through Timber; nothing else
 * happens on failure.
 */
package com.soldebex.utils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class OrderErrorListener implements Response.ErrorListener {

   final OrderTrackService service;

   OrderErrorListener(OrderTrackService service) {
      this.service = service;
   }

   @Override
   public void onErrorResponse(VolleyError error) {
      timber.log.Timber.e(error, error.getMessage());
   }
}
