/*
 * Handles the Graph API response to creating a page album. A returned id becomes the share
 * manager's albumId and the service's pending action resumes, while anything else goes to
 * handleGraphError. It does nothing once the service is destroyed.
 */
package com.soldebex.share;

import android.widget.Toast;

import org.json.JSONException;

import logging.core.AppLogger;

class CreatePageAlbumCallback implements com.facebook.GraphRequest.Callback {

    final FbShareService service;

    CreatePageAlbumCallback(FbShareService service) {
        this.service = service;
    }

    @Override
    public void onCompleted(com.facebook.GraphResponse resp) {
        if (!service.destroyed) {
            AppLogger.info("createPageAlbum %s", resp);
            com.facebook.FacebookRequestError error = resp.getError();
            // Success needs both a null error and an id field, otherwise the else branch runs,
            // possibly with a null error.
            if (error == null && resp.getJSONObject().has("id")) {
                try {
                    service.shareManager.albumId = resp.getJSONObject().getString("id");
                } catch (JSONException e) {
                    // If reading the id fails, the error state is set first so startPendingAction
                    // below sees it.
                    service.pendingAction = PendingAction.PENDING_ACTION_ERROR;
                    Toast.makeText(service.context, "Unexpected error. Please make sure you are connected and try again.", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
                service.startPendingAction();
            } else {
                service.handleGraphError(error);
            }
        }
    }
}
