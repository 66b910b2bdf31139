// Stand-in for Google AdMob (com.google.android.gms.ads), written from the app's calls: every load
// succeeds asynchronously on the main looper with a placeholder ad; nothing is fetched.
package com.google.android.gms.ads.admanager;

import com.google.android.gms.ads.AdRequest;

public final class AdManagerAdRequest extends AdRequest {
    private AdManagerAdRequest() {}

    public static final class Builder extends AdRequest.Builder {
        @Override
        public AdManagerAdRequest build() { return new AdManagerAdRequest(); }
    }
}
