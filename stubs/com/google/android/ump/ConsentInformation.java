// Stand-in for Google UMP consent (com.google.android.ump), written from the app's calls. The first
// consent update answers REQUIRED with a form available; the form "shows", dismisses with no error and
// records consent (in the app's SharedPreferences), after which consent is OBTAINED and ads may be
// requested. Privacy options are REQUIRED; their form dismisses with no error.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public final class ConsentInformation {
    public static final class ConsentStatus {
        public static final int UNKNOWN = 0;
        public static final int NOT_REQUIRED = 1;
        public static final int REQUIRED = 2;
        public static final int OBTAINED = 3;
        private ConsentStatus() {}
    }

    public enum PrivacyOptionsRequirementStatus { UNKNOWN, NOT_REQUIRED, REQUIRED }

    private static final String UPDATED = "updated", OBTAINED = "obtained";
    private final SharedPreferences prefs;

    ConsentInformation(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("ump_stand_in", Context.MODE_PRIVATE);
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                         OnConsentInfoUpdateSuccessListener success,
                                         OnConsentInfoUpdateFailureListener failure) {
        prefs.edit().putBoolean(UPDATED, true).apply();
        UserMessagingPlatform.MAIN.post(success::onConsentInfoUpdateSuccess);
    }

    void recordConsent() {
        prefs.edit().putBoolean(OBTAINED, true).apply();
    }

    public int getConsentStatus() {
        if (prefs.getBoolean(OBTAINED, false)) return ConsentStatus.OBTAINED;
        return prefs.getBoolean(UPDATED, false) ? ConsentStatus.REQUIRED : ConsentStatus.UNKNOWN;
    }

    public boolean isConsentFormAvailable() { return prefs.getBoolean(UPDATED, false); }

    public boolean canRequestAds() { return getConsentStatus() == ConsentStatus.OBTAINED; }

    public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
        return PrivacyOptionsRequirementStatus.REQUIRED;
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }
}
