// Stand-in for PRDownloader (com.downloader), written from the app's calls: a working replacement
// that downloads over HTTP into dir/name on a background thread and reports on the main thread.
package com.downloader;

import android.os.Handler;
import android.os.Looper;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One download. A pause stops the transfer and keeps the file; resume asks the server for the rest
 * (HTTP Range) and starts over when it answers with the whole file; cancel stops and deletes it.
 */
public final class DownloadRequest {
    private static final AtomicInteger ids = new AtomicInteger();
    private static final Handler main = new Handler(Looper.getMainLooper());

    private final String url;
    /**
     * Bytes go straight into dir/name as they arrive, so a partial download sits under the final
     * name, whereas PRDownloader writes to a temporary file and renames it on completion.
     */
    private final File file;
    private int id;
    private OnStartOrResumeListener onStartOrResume;
    private OnPauseListener onPause;
    private OnCancelListener onCancel;
    private OnProgressListener onProgress;
    private OnDownloadListener listener;
    private volatile boolean running, paused, cancelled;

    DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.file = new File(dirPath, fileName);
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener l) { onStartOrResume = l; return this; }

    public DownloadRequest setOnPauseListener(OnPauseListener l) { onPause = l; return this; }

    public DownloadRequest setOnCancelListener(OnCancelListener l) { onCancel = l; return this; }

    public DownloadRequest setOnProgressListener(OnProgressListener l) { onProgress = l; return this; }

    /** Starts the download on a background thread and returns its id. */
    public int start(OnDownloadListener listener) {
        this.listener = listener;
        // Ids come from a counter, so starting the same url, dir and name twice gives two ids,
        // whereas PRDownloader derives the id from those three strings and gives the same id each
        // time.
        id = ids.incrementAndGet();
        PRDownloader.requests.put(id, this);
        submit(false);
        return id;
    }

    synchronized void pause() {
        if (running) paused = true;
    }

    /** A resume that comes while the worker is still stopping for the pause goes on once it stops. */
    synchronized void resume() {
        if (paused && !cancelled) {
            paused = false;
            if (!running) submit(true);
        }
    }

    synchronized void cancel() {
        cancelled = true;
        if (!running) finishCancel();
    }

    private void submit(boolean resuming) {
        running = true;
        PRDownloader.executor.execute(() -> run(resuming));
    }

    private void finishCancel() {
        PRDownloader.requests.remove(id);
        file.delete();
        if (onCancel != null) main.post(onCancel::onCancel);
    }

    private void run(boolean resuming) {
        if (onStartOrResume != null) main.post(onStartOrResume::onStartOrResume);
        HttpURLConnection c = null;
        try {
            long offset = resuming && file.exists() ? file.length() : 0;
            c = (HttpURLConnection) new URL(url).openConnection();
            c.setConnectTimeout(PRDownloader.config.connectTimeout);
            c.setReadTimeout(PRDownloader.config.readTimeout);
            if (offset > 0) c.setRequestProperty("Range", "bytes=" + offset + "-");
            int code = c.getResponseCode();
            if (code >= 400) {
                fail(new Error(code, readAll(c.getErrorStream())));
                return;
            }
            if (code != HttpURLConnection.HTTP_PARTIAL) offset = 0;
            long length = c.getContentLengthLong();
            long total = length < 0 ? -1 : offset + length;
            long done = offset;
            long lastReport = 0;
            boolean eof = false;
            byte[] buf = new byte[64 * 1024];
            try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(file, offset > 0)) {
                while (true) {
                    int n = in.read(buf);
                    if (n == -1) {
                        eof = true;
                        break;
                    }
                    out.write(buf, 0, n);
                    done += n;
                    if (paused || cancelled) break;
                    long now = System.currentTimeMillis();
                    if (now - lastReport >= 100) {
                        lastReport = now;
                        report(done, total);
                    }
                }
            }
            synchronized (this) {
                running = false;
                if (cancelled) {
                    finishCancel();
                    return;
                }
                if (!eof) {
                    if (!paused) submit(true);
                    else if (onPause != null) main.post(onPause::onPause);
                    return;
                }
                paused = false;
            }
            report(done, total < 0 ? done : total);
            PRDownloader.requests.remove(id);
            main.post(listener::onDownloadComplete);
        } catch (IOException e) {
            fail(new Error(0, e.toString()));
        } finally {
            if (c != null) c.disconnect();
        }
    }

    private void report(long done, long total) {
        if (onProgress == null) return;
        Progress p = new Progress(done, total);
        main.post(() -> onProgress.onProgress(p));
    }

    private void fail(Error error) {
        synchronized (this) {
            running = false;
        }
        PRDownloader.requests.remove(id);
        main.post(() -> listener.onError(error));
    }

    private static String readAll(InputStream in) throws IOException {
        if (in == null) return "";
        try (InputStream s = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = s.read(buf)) != -1; ) out.write(buf, 0, n);
            return out.toString("UTF-8");
        }
    }
}
