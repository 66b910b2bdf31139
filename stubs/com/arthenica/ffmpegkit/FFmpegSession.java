// Stand-in for FFmpegKit (com.arthenica.ffmpegkit), written from the app's calls: a working
// replacement that runs the system's `ffmpeg` (Debian's package) with the given arguments.
package com.arthenica.ffmpegkit;

public final class FFmpegSession {
    volatile ReturnCode returnCode;

    /** ffmpeg's exit status; null while it still runs. */
    public ReturnCode getReturnCode() { return returnCode; }
}
