// Stand-in for PRDownloader (com.downloader), written from the app's calls: a working replacement
// that downloads over HTTP into dir/name on a background thread and reports on the main thread.
package com.downloader;

public final class PRDownloaderConfig {
    final int readTimeout;
    final int connectTimeout;

    private PRDownloaderConfig(int readTimeout, int connectTimeout) {
        this.readTimeout = readTimeout;
        this.connectTimeout = connectTimeout;
    }

    public static Builder newBuilder() { return new Builder(); }

    public static final class Builder {
        private int readTimeout = 20_000;
        private int connectTimeout = 20_000;

        /** Accepted; the stand-in keeps no database (a paused download resumes from its file). */
        public Builder setDatabaseEnabled(boolean enabled) { return this; }

        public Builder setReadTimeout(int millis) {
            readTimeout = millis;
            return this;
        }

        public Builder setConnectTimeout(int millis) {
            connectTimeout = millis;
            return this;
        }

        public PRDownloaderConfig build() { return new PRDownloaderConfig(readTimeout, connectTimeout); }
    }
}
