// Stand-in for Google UMP consent (com.google.android.ump), written from the app's calls. The first
// consent update answers REQUIRED with a form available; the form "shows", dismisses with no error and
// records consent (in the app's SharedPreferences), after which consent is OBTAINED and ads may be
// requested. Privacy options are REQUIRED; their form dismisses with no error.
package com.google.android.ump;

public final class ConsentRequestParameters {
    private ConsentRequestParameters() {}

    public static final class Builder {
        public Builder setTagForUnderAgeOfConsent(boolean underAge) { return this; }

        public Builder setConsentDebugSettings(ConsentDebugSettings settings) { return this; }

        public ConsentRequestParameters build() { return new ConsentRequestParameters(); }
    }
}
