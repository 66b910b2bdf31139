// Stand-in for FFmpegKit (com.arthenica.ffmpegkit), written from the app's calls: a working
// replacement that runs the system's `ffmpeg` (Debian's package) with the given arguments.
package com.arthenica.ffmpegkit;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class FFmpegKit {
    private FFmpegKit() {}

    /**
     * Runs ffmpeg with arguments on a new background thread and calls back there with its session.
     * Like the library, ffmpeg never reads standard input (an existing output file makes it fail).
     */
    public static FFmpegSession executeWithArgumentsAsync(String[] arguments, FFmpegSessionCompleteCallback callback) {
        FFmpegSession session = new FFmpegSession();
        Thread t = new Thread(() -> {
            session.returnCode = new ReturnCode(run(arguments));
            if (callback != null) callback.apply(session);
        }, "ffmpeg-stand-in");
        t.start();
        return session;
    }

    private static int run(String[] arguments) {
        List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-nostdin", "-hide_banner"));
        cmd.addAll(Arrays.asList(arguments));
        try {
            Process p = new ProcessBuilder(cmd).redirectErrorStream(true)
                    .redirectOutput(ProcessBuilder.Redirect.to(new File("/dev/null"))).start();
            return p.waitFor();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return 1;
        } catch (java.io.IOException e) {
            return 1; // no ffmpeg on this machine: reported as a failed run
        }
    }
}
