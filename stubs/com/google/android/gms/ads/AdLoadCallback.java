// Stand-in for Google AdMob (com.google.android.gms.ads), written from the app's calls: every load
// succeeds asynchronously on the main looper with a placeholder ad; nothing is fetched.
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {}

    public void onAdFailedToLoad(LoadAdError loadAdError) {}
}
