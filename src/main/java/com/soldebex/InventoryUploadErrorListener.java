/*
 * Reports a failed catalog post from Volley by logging it, showing a toast and posting the failure
 * notification.
 */
package com.soldebex;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Error listener for inventory item upload.
 */

class InventoryUploadErrorListener implements Response.ErrorListener {
    final MeeshoUploadService service;

    InventoryUploadErrorListener(MeeshoUploadService service) {
        this.service = service;
    }

    @Override
     public void onErrorResponse(VolleyError error) {
        // Once abortUploads has cleared running, a late error is ignored, so no second failure
        // notification appears.
        if(service.running) {
            Log.e("LOCAL_WIZARD", error.toString());
            service.showUploadFailedToast();
            service.showResultNotification(false);
        }
    }
}
