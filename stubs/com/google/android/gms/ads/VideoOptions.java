// Stand-in for Google AdMob (com.google.android.gms.ads), written from the app's calls: every load
// succeeds asynchronously on the main looper with a placeholder ad; nothing is fetched.
package com.google.android.gms.ads;

public final class VideoOptions {
    private VideoOptions() {}

    public static final class Builder {
        public Builder setStartMuted(boolean startMuted) { return this; }

        public VideoOptions build() { return new VideoOptions(); }
    }
}
