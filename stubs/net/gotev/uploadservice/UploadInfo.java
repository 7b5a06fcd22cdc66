// Stand-in for Android Upload Service's UploadInfo (net.gotev.uploadservice.UploadInfo): a() is the upload id.
package net.gotev.uploadservice;

public class UploadInfo {
    private final String uploadId;

    UploadInfo(String uploadId) {
        this.uploadId = uploadId;
    }

    public String a() {
        return uploadId;
    }
}
