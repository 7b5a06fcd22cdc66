package com.soldebex.seller.inventory;

import com.android.volley.VolleyError;

class CategoriesErrorListener3 implements com.android.volley.Response.ErrorListener {

    final private EditProductActivity _;

    CategoriesErrorListener3(EditProductActivity _) {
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
