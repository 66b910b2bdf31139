// Stand-in for PRDownloader (com.downloader), written from the app's calls: a working replacement
// that downloads over HTTP into dir/name on a background thread and reports on the main thread.
package com.downloader;

/** An HTTP status of 400 or more with the server's answer, or responseCode 0 for a connection error. */
public final class Error {
    private final int responseCode;
    private final String serverErrorMessage;

    public Error(int responseCode, String serverErrorMessage) {
        this.responseCode = responseCode;
        this.serverErrorMessage = serverErrorMessage;
    }

    public int getResponseCode() { return responseCode; }

    public String getServerErrorMessage() { return serverErrorMessage; }
}
