// Stand-in for PRDownloader (com.downloader), written from the app's calls: a working replacement
// that downloads over HTTP into dir/name on a background thread and reports on the main thread.
package com.downloader;

import android.content.Context;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class PRDownloader {
    static volatile PRDownloaderConfig config = PRDownloaderConfig.newBuilder().build();
    static final Map<Integer, DownloadRequest> requests = new ConcurrentHashMap<>();
    static final ExecutorService executor = Executors.newCachedThreadPool();

    private PRDownloader() {}

    public static void initialize(Context context, PRDownloaderConfig config) {
        PRDownloader.config = config;
    }

    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }

    public static void pause(int downloadId) {
        DownloadRequest r = requests.get(downloadId);
        if (r != null) r.pause();
    }

    public static void resume(int downloadId) {
        DownloadRequest r = requests.get(downloadId);
        if (r != null) r.resume();
    }

    public static void cancel(int downloadId) {
        DownloadRequest r = requests.get(downloadId);
        if (r != null) r.cancel();
    }
}
