// Stand-in for Android Upload Service's MultipartUploadRequest (net.gotev.uploadservice.MultipartUploadRequest):
// startUpload shows the upload's notification (tapping it opens the config's click intent),
// POSTs the files as multipart/form-data on a background thread and reports progress, completion, errors and
// cancelling to the delegate on the main looper; a cancelled upload's notification is removed.
package net.gotev.uploadservice;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.UUID;

public class MultipartUploadRequest implements Runnable {
    private final Context context;
    private final String url;
    private final ArrayList<File> files = new ArrayList<>();
    private final ArrayList<String> parameterNames = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private UploadNotificationConfig notificationConfig;
    private int maxRetries;
    private UploadStatusDelegate delegate;
    private String uploadId;
    private volatile boolean cancelled;
    private volatile HttpURLConnection connection;

    public MultipartUploadRequest(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    public MultipartUploadRequest addFileToUpload(String path, String parameterName) throws FileNotFoundException {
        File file = new File(path);
        if (!file.isFile()) throw new FileNotFoundException(path);
        files.add(file);
        parameterNames.add(parameterName);
        return this;
    }

    public MultipartUploadRequest setNotificationConfig(UploadNotificationConfig config) {
        notificationConfig = config;
        return this;
    }

    public MultipartUploadRequest setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
        return this;
    }

    public MultipartUploadRequest setDelegate(UploadStatusDelegate delegate) {
        this.delegate = delegate;
        return this;
    }

    public String startUpload() {
        uploadId = UUID.randomUUID().toString();
        synchronized (UploadService.uploads) {
            UploadService.uploads.put(uploadId, this);
        }
        if (notificationConfig != null) {
            UploadNotificationConfig n = notificationConfig;
            Notification.Builder builder = new Notification.Builder(context).setContentTitle(n.title)
                    .setContentText(n.message).setSmallIcon(n.icon).setOngoing(true);
            if (n.clickIntent != null) builder.setContentIntent(PendingIntent.getActivity(context, 0, n.clickIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            notifications().notify(n.notificationId, builder.build());
        }
        // Runs on a plain thread here; the real library hands the request to its UploadService, an
        // Android Service that does the upload.
        new Thread(this, "upload-" + uploadId).start();
        return uploadId;
    }

    void cancel() {
        cancelled = true;
        HttpURLConnection conn = connection;
        if (conn != null) conn.disconnect();
    }

    @Override
    public void run() {
        Exception error = null;
        ServerResponse response = null;
        // Retries start at once here, while the real library waits between attempts with a growing
        // back-off delay.
        for (int attempt = 0; attempt <= maxRetries && !cancelled && response == null; attempt++) {
            try {
                response = post();
            } catch (IOException e) {
                error = e;
            }
        }
        synchronized (UploadService.uploads) {
            UploadService.uploads.remove(uploadId);
        }
        if (cancelled) {
            if (notificationConfig != null) notifications().cancel(notificationConfig.notificationId);
            report(3, null, null);
        } else if (response == null) {
            report(1, null, error);
        } else if (response.httpCode / 100 != 2) {
            report(1, null, new IOException("HTTP " + response.httpCode + " from " + url));
        } else {
            report(2, response, null);
        }
    }

    private ServerResponse post() throws IOException {
        String boundary = "-------" + UUID.randomUUID();
        byte[][] heads = new byte[files.size()][];
        byte[] tail = ("--" + boundary + "--\r\n").getBytes("UTF-8");
        long length = tail.length;
        for (int i = 0; i < files.size(); i++) {
            File file = files.get(i);
            String type = URLConnection.guessContentTypeFromName(file.getName());
            heads[i] = ("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + parameterNames.get(i)
                    + "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: "
                    + (type != null ? type : "application/octet-stream") + "\r\n\r\n").getBytes("UTF-8");
            length += heads[i].length + file.length() + 2;
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        connection = conn;
        try {
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setFixedLengthStreamingMode(length);
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            OutputStream out = conn.getOutputStream();
            byte[] buffer = new byte[8192];
            for (int i = 0; i < files.size(); i++) {
                out.write(heads[i]);
                InputStream in = new FileInputStream(files.get(i));
                try {
                    for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
                } finally {
                    in.close();
                }
                out.write("\r\n".getBytes("UTF-8"));
                // Progress is reported once per finished file, with no byte counts in UploadInfo;
                // the real library reports uploaded and total bytes as it goes.
                report(0, null, null);
            }
            out.write(tail);
            out.close();
            int code = conn.getResponseCode();
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                for (int n; (n = in.read(buffer)) != -1; ) body.write(buffer, 0, n);
                in.close();
            }
            return new ServerResponse(code, body.toByteArray());
        } finally {
            conn.disconnect();
            connection = null;
        }
    }

    private NotificationManager notifications() {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    // kind: 0 progress, 1 error, 2 completed, 3 cancelled
    private void report(final int kind, final ServerResponse response, final Exception error) {
        if (delegate == null) return;
        final UploadInfo info = new UploadInfo(uploadId);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (kind == 0) delegate.onProgress(info);
                else if (kind == 1) delegate.onError(info, error);
                else if (kind == 2) delegate.onCompleted(info, response);
                else delegate.onCancelled(info);
            }
        });
    }
}
