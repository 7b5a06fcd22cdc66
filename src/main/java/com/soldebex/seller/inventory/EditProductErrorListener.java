package com.soldebex.seller.inventory;

import com.android.volley.VolleyError;

class EditProductErrorListener implements com.android.volley.Response.ErrorListener {

    private EditProductActivity _;

    EditProductErrorListener(EditProductActivity _) {
        this._ = _;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        if (!_.destroyed) {
            _.hideProgress();
            timber.log.Timber.e(volleyError, volleyError.getMessage());
            _.showUploadError();
        }
    }
}
