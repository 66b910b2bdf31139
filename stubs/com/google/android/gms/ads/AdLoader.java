// Stand-in for Google AdMob (com.google.android.gms.ads), written from the app's calls: every load
// succeeds asynchronously on the main looper with a placeholder ad; nothing is fetched.
package com.google.android.gms.ads;

import android.content.Context;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

/** loadAd delivers a placeholder NativeAd to forNativeAd's listener, then calls onAdLoaded. */
public final class AdLoader {
    private final Context context;
    private final NativeAd.OnNativeAdLoadedListener nativeListener;
    private final AdListener adListener;
    private boolean loading;

    private AdLoader(Builder b) {
        context = b.context;
        nativeListener = b.nativeListener;
        adListener = b.adListener;
    }

    public boolean isLoading() { return loading; }

    public void loadAd(AdRequest request) {
        loading = true;
        StandInAds.post(() -> {
            loading = false;
            if (nativeListener != null) nativeListener.onNativeAdLoaded(new NativeAd(context));
            if (adListener != null) adListener.onAdLoaded();
        });
    }

    public static final class Builder {
        private final Context context;
        private NativeAd.OnNativeAdLoadedListener nativeListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) { this.context = context; }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            nativeListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) { return this; }

        public AdLoader build() { return new AdLoader(this); }
    }
}
