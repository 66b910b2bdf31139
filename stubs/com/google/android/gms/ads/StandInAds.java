// Stand-in for Google AdMob (com.google.android.gms.ads), written from the app's calls: every load
// succeeds asynchronously on the main looper with a placeholder ad; nothing is fetched.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/** Shared plumbing of the AdMob stand-in (not an AdMob class): posts to the main looper. */
public final class StandInAds {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private StandInAds() {}

    public static void post(Runnable r) { MAIN.post(r); }

    /** Delivers ad to callback asynchronously, as a successful load. */
    public static <T> void deliver(AdLoadCallback<T> callback, T ad) {
        post(() -> callback.onAdLoaded(ad));
    }
}
