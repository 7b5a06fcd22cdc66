/*
 * Handles the server reply to the catalog post. It reads the success flag and the catalog id,
 * tracks metrics only for a new catalog, shows the result notification and moves the service to
 * its final state.
 */
package com.soldebex;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Response listener for uploading inventory item to server.
 */

class InventoryUploadListener implements Response.Listener {
    final MeeshoUploadService service;

    InventoryUploadListener(MeeshoUploadService service) {
        this.service = service;
    }

    @Override
    public void onResponse(Object response) {
        onInventoryItemResponse((JSONObject) response);
    }

    public void onInventoryItemResponse(JSONObject response) {
        if(service.running) {
            timber.log.Timber.d("upload Inventory item response %s", response);
            try {
                boolean success = false;
                // success stays false unless the key exists and is true; any other reply gets the
                // failure notification.
                if (response.has("success") && response.getBoolean("success")) success = true;
                if (response.has("data")) {
                    // Set before showResultNotification, which posts the success notification only
                    // when catalogId is non-null.
                    service.catalogId = response.getJSONObject("data").getString("catalog_id");
                }
                // update mixpanel only for a new catalog, not a catalog edit
                if (!service.postParams.has("catalog_id")) {
                    service.trackUploadMetrics();
                }
                service.showResultNotification(success);
                service.uploadState = UploadState.INVENTORY_ITEM_UPLOADED;
                service.processState();
            } catch (JSONException e) {
                // A malformed reply only shows a toast; no result notification is posted and the
                // state does not advance.
                service.showUploadFailedToast();
                e.printStackTrace();
            }
        }
    }
}
