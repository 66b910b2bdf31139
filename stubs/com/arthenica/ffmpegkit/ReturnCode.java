// Stand-in for FFmpegKit (com.arthenica.ffmpegkit), written from the app's calls: a working
// replacement that runs the system's `ffmpeg` (Debian's package) with the given arguments.
package com.arthenica.ffmpegkit;

public final class ReturnCode {
    private final int value;

    ReturnCode(int value) { this.value = value; }

    public boolean isValueSuccess() { return value == 0; }
}
