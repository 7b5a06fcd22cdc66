package com.soldebex.main;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import logging.core.AppLogger;

class ExhibitionErrorListener implements Response.ErrorListener {
    final ExhibitionService service;

    ExhibitionErrorListener(ExhibitionService service) {
        this.service = service;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        AppLogger.logError(volleyError, volleyError.getMessage());
    }
}
