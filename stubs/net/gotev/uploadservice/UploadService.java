// Stand-in for Android Upload Service's UploadService (net.gotev.uploadservice.UploadService):
// keeps the namespace (d) and the running uploads, and stops them all (c()).
package net.gotev.uploadservice;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class UploadService {
    public static String d = "net.gotev";

    static final Map<String, m> uploads = new LinkedHashMap<>();

    public static void c() {
        ArrayList<m> running;
        synchronized (uploads) {
            running = new ArrayList<>(uploads.values());
            uploads.clear();
        }
        for (m request : running) request.cancel();
    }
}
