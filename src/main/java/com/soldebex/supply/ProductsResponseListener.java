/*
 * Volley success callback for the product fetch. On a true success flag it tracks the event and
 * passes the data array, as a JSON string, to the dialog's listener along with the dialog's share
 * type. Otherwise it shows a fetch error, and in every case it dismisses the dialog.
 */
package com.soldebex.supply;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

import logging.core.AppLogger;

class ProductsResponseListener implements Response.Listener {
    final AddSupplyProductDialogFragment dialog;

    ProductsResponseListener(AddSupplyProductDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResponse(Object o) {
        handleResponse((JSONObject)o);
    }

    public void handleResponse(JSONObject response) {
        try {
            boolean success = response.getBoolean("success");
            if (success) {
                // Skips delivery when the fragment no longer has an activity; the finally block
                // still dismisses it.
                if (dialog.getActivity() == null) return;
                dialog.event.track();
                dialog.listener.onBatchSelected(response.getJSONArray("data").toString(), dialog.shareType);
            } else {
                dialog.showFetchError();
            }
        } catch (final JSONException e) {
            dialog.showFetchError();
            AppLogger.logException(e, e.getMessage());
        } finally {
            // Runs on every path, including the early return and JSON failures.
            dialog.dismiss();
        }
    }
}
