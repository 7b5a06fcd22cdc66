// Stand-in for Android Upload Service's UploadService (net.gotev.uploadservice.UploadService):
// keeps the namespace and the running uploads, and stops them all.
package net.gotev.uploadservice;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class UploadService {
    public static String NAMESPACE = "net.gotev";

    static final Map<String, MultipartUploadRequest> uploads = new LinkedHashMap<>();

    public static void stopAllUploads() {
        ArrayList<MultipartUploadRequest> running;
        synchronized (uploads) {
            running = new ArrayList<>(uploads.values());
            uploads.clear();
        }
        for (MultipartUploadRequest request : running) request.cancel();
    }
}
