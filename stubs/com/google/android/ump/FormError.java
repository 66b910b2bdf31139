// Stand-in for Google UMP consent (com.google.android.ump), written from the app's calls. The first
// consent update answers REQUIRED with a form available; the form "shows", dismisses with no error and
// records consent (in the app's SharedPreferences), after which consent is OBTAINED and ads may be
// requested. Privacy options are REQUIRED; their form dismisses with no error.
package com.google.android.ump;

public final class FormError {
    private final int errorCode;
    private final String message;

    public FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() { return errorCode; }

    public String getMessage() { return message; }
}
