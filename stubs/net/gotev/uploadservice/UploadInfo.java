// Stand-in for Android Upload Service's UploadInfo (net.gotev.uploadservice.UploadInfo): the upload's id.
package net.gotev.uploadservice;

/**
 * Holds only the id; the library's UploadInfo also carries byte counts and progress.
 */
public class UploadInfo {
    private final String uploadId;

    UploadInfo(String uploadId) {
        this.uploadId = uploadId;
    }

    public String getUploadId() {
        return uploadId;
    }
}
