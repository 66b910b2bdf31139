// Stand-in for Google UMP consent (com.google.android.ump), written from the app's calls. The first
// consent update answers REQUIRED with a form available; the form "shows", dismisses with no error and
// records consent (in the app's SharedPreferences), after which consent is OBTAINED and ads may be
// requested. Privacy options are REQUIRED; their form dismisses with no error.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class UserMessagingPlatform {
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    private UserMessagingPlatform() {}

    public static ConsentInformation getConsentInformation(Context context) {
        return new ConsentInformation(context);
    }

    public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener success,
                                       OnConsentFormLoadFailureListener failure) {
        ConsentForm form = new ConsentForm(new ConsentInformation(context));
        MAIN.post(() -> success.onConsentFormLoadSuccess(form));
    }

    public static void showPrivacyOptionsForm(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        MAIN.post(() -> listener.onConsentFormDismissed(null));
    }

    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm consentForm);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError formError);
    }
}
