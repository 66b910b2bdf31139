// Stand-in for AdMob's com.google.ads.mediation.admob.AdMobAdapter: the app only names its class
// (AdRequest.Builder.addNetworkExtrasBundle), which the AdMob stand-in ignores.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
    private AdMobAdapter() {}
}
