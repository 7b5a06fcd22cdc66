package com.soldebex.share;

import util.log.AppLogger;

class UploadPagePhotoCallback implements com.facebook.ac {

    final FbShareService service;

    UploadPagePhotoCallback(FbShareService service) {
        this.service = service;
    }

    @Override
    public void a(com.facebook.am response) {
        if (!service.destroyed) {
            AppLogger.info("uploadPagePhoto %s", response);
            com.facebook.o error = response.a();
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
