// Stand-in for Google AdMob (com.google.android.gms.ads), written from the app's calls: every load
// succeeds asynchronously on the main looper with a placeholder ad; nothing is fetched.
package com.google.android.gms.ads.nativead;

import com.google.android.gms.ads.VideoOptions;

public final class NativeAdOptions {
    public static final int NATIVE_MEDIA_ASPECT_RATIO_PORTRAIT = 3;

    private NativeAdOptions() {}

    public static final class Builder {
        public Builder setVideoOptions(VideoOptions videoOptions) { return this; }

        public Builder setMediaAspectRatio(int mediaAspectRatio) { return this; }

        public NativeAdOptions build() { return new NativeAdOptions(); }
    }
}
