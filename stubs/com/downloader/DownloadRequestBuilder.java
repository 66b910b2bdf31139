// Stand-in for PRDownloader (com.downloader), written from the app's calls: a working replacement
// that downloads over HTTP into dir/name on a background thread and reports on the main thread.
package com.downloader;

public final class DownloadRequestBuilder {
    private final String url, dirPath, fileName;

    DownloadRequestBuilder(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public DownloadRequestBuilder setTag(Object tag) { return this; }

    public DownloadRequest build() { return new DownloadRequest(url, dirPath, fileName); }
}
