package com.soldebex;

import com.soldebex.utils.ImageViewManager;

import net.gotev.uploadservice.ServerResponse;
import net.gotev.uploadservice.UploadInfo;
import net.gotev.uploadservice.v;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class implementing v to handle upload statuses.
 */

class UploadStatusListener implements v {
    final MeeshoUploadService service;
    final ImageViewManager manager;

    UploadStatusListener(MeeshoUploadService service, ImageViewManager manager) {
        this.service = service; this.manager = manager;
    }

    @Override
    public void a(UploadInfo uploadInfo) {
        timber.log.Timber.d(uploadInfo.a()+"");
    }

    @Override
    public void a(UploadInfo uploadInfo, Exception e) {
        if(service.running) {
            timber.log.Timber.d("onError %s %s", uploadInfo.a(), e.toString());
            service.abortUploads();
        }
    }

    @Override
    public void a(UploadInfo uploadInfo, ServerResponse serverResponse) {
        if(service.running) {
            String response = new String(serverResponse.a());
            try {
                JSONObject jsonObject = new JSONObject(response);
                timber.log.Timber.d("image upload response %s", response);
                if(jsonObject.has("success")) {
                    String url = jsonObject.getString("success");
                    manager.localPath = url;
                    manager.isLocal = true;
                    service.uploadState = UploadState.IMAGE_UPLOADING;
                    service.processState();
                } else {
                    service.showUploadFailedToast();
                }
            } catch (JSONException e) {
                timber.log.Timber.e(e, e.getMessage());
                service.showUploadFailedToast();
            }
        }
    }

    @Override
    public void b(UploadInfo uploadInfo) {
        timber.log.Timber.d(uploadInfo.a()+"", "cancelled");
    }
}
