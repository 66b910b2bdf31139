// Stand-in for PRDownloader (com.downloader), written from the app's calls: a working replacement
// that downloads over HTTP into dir/name on a background thread and reports on the main thread.
package com.downloader;

/** The download states the app keeps on its own list entries. */
public enum Status { DOWNLOADING, COMPLETED, FAILED }
