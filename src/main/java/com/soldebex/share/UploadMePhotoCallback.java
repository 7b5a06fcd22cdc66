/*
 * After a photo upload succeeds, marks the next image as uploaded, refreshes the notification and
 * resumes the pending action. Errors go to handleGraphError, and nothing happens once the service
 * is destroyed.
 */
package com.soldebex.share;

import logging.core.AppLogger;

class UploadMePhotoCallback implements com.facebook.GraphRequest.Callback {

    final FbShareService service;

    UploadMePhotoCallback(FbShareService service) {
        this.service = service;
    }

    @Override
    public void onCompleted(com.facebook.GraphResponse response) {
        if (!service.destroyed) {
            AppLogger.info("uploadMePhoto %s", response.toString());
            com.facebook.FacebookRequestError error = response.getError();
            if (error == null) {
                service.shareManager.updateNextUploaded();
                service.showNotification(false);
                service.startPendingAction();
            } else {
                service.handleGraphError(error);
            }
        }
    }
}
