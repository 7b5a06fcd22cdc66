package com.soldebex.seller;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

import c.a.a_2;

class CatalogFetchErrorListener implements ErrorListener {
    final MultiProductSelectionActivity activity;

    CatalogFetchErrorListener(MultiProductSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if(activity.isFinishing()) return;
        a_2.b(error, error.getMessage());
        activity.showConnectionError();
        activity.progressWheel.b();
    }
}
