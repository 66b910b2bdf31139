// Stand-in for PRDownloader (com.downloader), written from the app's calls: a working replacement
// that downloads over HTTP into dir/name on a background thread and reports on the main thread.
package com.downloader;

public interface OnProgressListener {
    void onProgress(Progress progress);
}
