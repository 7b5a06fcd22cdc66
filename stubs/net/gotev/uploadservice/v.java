// Stand-in for Android Upload Service's UploadStatusDelegate (net.gotev.uploadservice.UploadStatusDelegate),
// named v as the code calls it: a(info) progress, a(info, e) error, a(info, response) completed, b(info) cancelled.
package net.gotev.uploadservice;

public interface v {
    void a(UploadInfo uploadInfo);

    void a(UploadInfo uploadInfo, Exception exception);

    void a(UploadInfo uploadInfo, ServerResponse serverResponse);

    void b(UploadInfo uploadInfo);
}
