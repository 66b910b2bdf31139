// Stand-in for Google UMP consent (com.google.android.ump), written from the app's calls. The first
// consent update answers REQUIRED with a form available; the form "shows", dismisses with no error and
// records consent (in the app's SharedPreferences), after which consent is OBTAINED and ads may be
// requested. Privacy options are REQUIRED; their form dismisses with no error.
package com.google.android.ump;

import android.app.Activity;

public final class ConsentForm {
    private final ConsentInformation info;

    ConsentForm(ConsentInformation info) { this.info = info; }

    /** The user "consents": recorded, then the form dismisses with no error. */
    public void show(Activity activity, OnConsentFormDismissedListener listener) {
        info.recordConsent();
        UserMessagingPlatform.MAIN.post(() -> listener.onConsentFormDismissed(null));
    }

    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
