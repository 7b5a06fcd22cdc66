// Stand-in for Android Upload Service's UploadStatusDelegate (net.gotev.uploadservice.UploadStatusDelegate): told of
// an upload's progress, error, completion or cancelling.
package net.gotev.uploadservice;

public interface UploadStatusDelegate {
    void onProgress(UploadInfo uploadInfo);

    void onError(UploadInfo uploadInfo, Exception exception);

    void onCompleted(UploadInfo uploadInfo, ServerResponse serverResponse);

    void onCancelled(UploadInfo uploadInfo);
}
