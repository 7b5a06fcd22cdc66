package com.soldebex.main;

import android.content.Context;
import android.net.Uri;
import android.os.StatFs;

import com.squareup.picasso.Downloader;
import com.squareup.picasso.NetworkPolicy;

import java.io.File;
import java.io.IOException;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * A {@link Downloader} which uses OkHttp to download images.
 */
public final class OkHttpDownloader implements Downloader {
    private final Call.Factory client;
    private final Cache cache;

    /**
     * Creates the directory if it is absent. A failed mkdirs is not detected here.
     */
    private static File cacheDirectory(Context context) {
        File cacheDir = context.getApplicationContext().getCacheDir();
        File file = new File(cacheDir, "picasso-cache");
        if (!file.exists()) {
            //noinspection ResultOfMethodCallIgnored
            file.mkdirs();
        }
        return file;
    }

    /**
     * For example, 16 GB total gives about 328 MB, which is clamped to 50 MB. 200 MB total gives 4
     * MB, which is raised to 5 MB.
     */
    private static long diskCacheSize(File dir) {
        long size = 5 * 1024 * 1024; // 5MB by default
        try {
            // StatFs throws IllegalArgumentException for an unusable path; the 5 MB default is
            // then used.
            StatFs statFs = new StatFs(dir.getAbsolutePath());
            // The cast to long comes before multiplying, so the product of two ints cannot
            // overflow on large volumes.
            long totalBytes = (long) statFs.getBlockCount() * statFs.getBlockSize();
            // Target 2% of the total space.
            size = totalBytes / 50;
        } catch (IllegalArgumentException ignored) {
        }
        // Bound inside min/max size for disk cache.
        return Math.max(Math.min(size, 50 * 1024 * 1024), 5 * 1024 * 1024);
    }

    private static OkHttpClient buildClient(File directory, long size) {
        return new OkHttpClient.Builder()
                .cache(new Cache(directory, size))
                .build();
    }

    /**
     * Create a downloader using an existing client instance.
     */
    public OkHttpDownloader(OkHttpClient client) {
        this.client = client;
        // This is null when the client has no cache, and shutdown then does nothing.
        this.cache = client.cache();
    }

    /**
     * Create a downloader using the specified directory as a cache.
     */
    public OkHttpDownloader(File cacheDir, long maxSize) {
        this(buildClient(cacheDir, maxSize));
    }

    /**
     * Create a downloader using the cache directory identified by calling {@link android.content.Context#getCacheDir}
     * plus "picasso-cache". The cache will be 2% of the total space, bounded between 5MB and 50MB.
     */
    public OkHttpDownloader(Context context) {
        this(cacheDirectory(context));
    }

    /**
     * Create a downloader using the specified directory as a cache. The cache will be
     * 2% of the total space, bounded between 5MB and 50MB.
     */
    public OkHttpDownloader(File cacheDir) {
        this(cacheDir, diskCacheSize(cacheDir));
    }

    @Override
    public Downloader.Response load(Uri uri, int networkPolicy) throws IOException {
        CacheControl cache = null;
        // A policy of 0 sends no Cache-Control, leaving OkHttp's normal HTTP caching in place.
        if (networkPolicy != 0) {
            if (NetworkPolicy.isOfflineOnly(networkPolicy)) {
                // Offline-only reads from cache alone. OkHttp answers 504 when nothing is cached,
                // and the code check below turns that into an exception.
                cache = CacheControl.FORCE_CACHE;
            } else {
                CacheControl.Builder builder = new CacheControl.Builder();
                if (!NetworkPolicy.shouldReadFromDiskCache(networkPolicy)) {
                    builder.noCache();
                }
                if (!NetworkPolicy.shouldWriteToDiskCache(networkPolicy)) {
                    builder.noStore();
                }
                cache = builder.build();
            }
        }

        Request.Builder request = new Request.Builder().url(uri.toString());
        if (cache != null) {
            request.cacheControl(cache);
        }

        okhttp3.Response response = client.newCall(request.build()).execute();
        int responseCode = response.code();
        // Any code of 300 or above is treated as failure. The body is closed to release the
        // connection before throwing.
        if (responseCode >= 300) {
            response.body().close();
            throw new Downloader.ResponseException(responseCode + " " + response.message(), networkPolicy,
                    responseCode);
        }

        boolean fromCache = response.cacheResponse() != null;
        ResponseBody responseBody = response.body();
        // The caller owns the stream and must close it. The length is -1 when the server did not
        // send it.
        return new Downloader.Response(responseBody.byteStream(), fromCache, responseBody.contentLength());
    }

    @Override
    public void shutdown() {
        // Close errors are ignored because shutdown has nothing to recover.
        if (cache != null) {
            try {
                cache.close();
            } catch (IOException ignored) {
            }
        }
    }
}
