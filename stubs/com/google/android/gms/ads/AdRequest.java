// Stand-in for Google AdMob (com.google.android.gms.ads), written from the app's calls: every load
// succeeds asynchronously on the main looper with a placeholder ad; nothing is fetched.
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {
    protected AdRequest() {}

    public static class Builder {
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) { return this; }

        public AdRequest build() { return new AdRequest(); }
    }
}
