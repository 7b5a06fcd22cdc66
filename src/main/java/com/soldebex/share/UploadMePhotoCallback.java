package com.soldebex.share;

import util.log.AppLogger;

class UploadMePhotoCallback implements com.facebook.ac {

    final FbShareService service;

    UploadMePhotoCallback(FbShareService service) {
        this.service = service;
    }

    @Override
    public void a(com.facebook.am response) {
        if (!service.destroyed) {
            AppLogger.info("uploadMePhoto %s", response.toString());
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
