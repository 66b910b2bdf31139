// Stand-in for Google AdMob (com.google.android.gms.ads), written from the app's calls: every load
// succeeds asynchronously on the main looper with a placeholder ad; nothing is fetched.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClicked() {}

    public void onAdClosed() {}

    public void onAdFailedToLoad(LoadAdError loadAdError) {}

    public void onAdImpression() {}

    public void onAdLoaded() {}

    public void onAdOpened() {}

    public void onAdSwipeGestureClicked() {}
}
