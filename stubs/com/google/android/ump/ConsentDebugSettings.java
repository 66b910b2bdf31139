// Stand-in for Google UMP consent (com.google.android.ump), written from the app's calls. The first
// consent update answers REQUIRED with a form available; the form "shows", dismisses with no error and
// records consent (in the app's SharedPreferences), after which consent is OBTAINED and ads may be
// requested. Privacy options are REQUIRED; their form dismisses with no error.
package com.google.android.ump;

import android.content.Context;

public final class ConsentDebugSettings {
    public static final class DebugGeography {
        public static final int DEBUG_GEOGRAPHY_DISABLED = 0;
        public static final int DEBUG_GEOGRAPHY_EEA = 1;
        private DebugGeography() {}
    }

    private ConsentDebugSettings() {}

    public static final class Builder {
        public Builder(Context context) {}

        public Builder setDebugGeography(int geography) { return this; }

        public Builder addTestDeviceHashedId(String hashedId) { return this; }

        public Builder setForceTesting(boolean forceTesting) { return this; }

        public ConsentDebugSettings build() { return new ConsentDebugSettings(); }
    }
}
