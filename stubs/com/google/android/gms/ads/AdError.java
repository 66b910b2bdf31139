// Stand-in for Google AdMob (com.google.android.gms.ads), written from the app's calls: every load
// succeeds asynchronously on the main looper with a placeholder ad; nothing is fetched.
package com.google.android.gms.ads;

public class AdError {
    private final int code;
    private final String message;
    private final String domain;

    public AdError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    public int getCode() { return code; }

    public String getMessage() { return message; }

    public String getDomain() { return domain; }

    public AdError getCause() { return null; }

    @Override
    public String toString() { return "AdError(" + code + ", " + message + ", " + domain + ")"; }
}
