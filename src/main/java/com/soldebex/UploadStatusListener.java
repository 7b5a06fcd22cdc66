/*
 * Receives status callbacks for one image upload and feeds them into MeeshoUploadService. A
 * completion stores the server path on the image's manager and re-runs the state machine; an error
 * aborts every upload of the catalog.
 */
package com.soldebex;

import com.soldebex.utils.ImageViewManager;

import net.gotev.uploadservice.ServerResponse;
import net.gotev.uploadservice.UploadInfo;
import net.gotev.uploadservice.UploadStatusDelegate;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class implementing v to handle upload statuses.
 */

class UploadStatusListener implements UploadStatusDelegate {
    final MeeshoUploadService service;
    final ImageViewManager manager;

    UploadStatusListener(MeeshoUploadService service, ImageViewManager manager) {
        this.service = service; this.manager = manager;
    }

    @Override
    public void onProgress(UploadInfo uploadInfo) {
        timber.log.Timber.d(uploadInfo.getUploadId()+"");
    }

    @Override
    public void onError(UploadInfo uploadInfo, Exception e) {
        // Keeps errors from uploads stopped by abortUploads from aborting a second time.
        if(service.running) {
            timber.log.Timber.d("onError %s %s", uploadInfo.getUploadId(), e.toString());
            service.abortUploads();
        }
    }

    @Override
    public void onCompleted(UploadInfo uploadInfo, ServerResponse serverResponse) {
        if(service.running) {
            // The body is parsed as JSON, and its success field is read as the stored image path.
            String response = new String(serverResponse.getBody());
            try {
                JSONObject jsonObject = new JSONObject(response);
                timber.log.Timber.d("image upload response %s", response);
                if(jsonObject.has("success")) {
                    String url = jsonObject.getString("success");
                    // attachImageList later sends localPath as the image name, and
                    // allImagesUploaded counts isLocal true as done.
                    manager.localPath = url;
                    manager.isLocal = true;
                    // Each completion sets IMAGE_UPLOADING so processState can check whether this
                    // was the last pending image.
                    service.uploadState = UploadState.IMAGE_UPLOADING;
                    service.processState();
                } else {
                    // Without success the image stays pending, so the catalog is never posted;
                    // only a toast is shown.
                    service.showUploadFailedToast();
                }
            } catch (JSONException e) {
                timber.log.Timber.e(e, e.getMessage());
                service.showUploadFailedToast();
            }
        }
    }

    @Override
    public void onCancelled(UploadInfo uploadInfo) {
        timber.log.Timber.d(uploadInfo.getUploadId()+"", "cancelled");
    }
}
