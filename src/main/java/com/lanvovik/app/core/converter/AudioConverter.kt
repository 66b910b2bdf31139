package com.lanvovik.app.core.converter

import android.util.Log
import com.arthenica.ffmpegkit.FFmpegKit
import java.io.File

class AudioConverter {



    private val directory = File(
        android.os.Environment.getExternalStoragePublicDirectory(
            android.os.Environment.DIRECTORY_DOWNLOADS
        ),
        "VideoDownloader"
    )



    /**
     * True when the MP3 that convertVideoToAudio would write for this input path is already in the
     * output directory.
     */
    fun checkFileExists(filePath: String): Boolean {
        val outputFileName = extractFileName(filePath)
        val outputFile = File(directory.path, outputFileName)
    return outputFile.exists() // Returns true if the file exists, otherwise false
}




    /**
     * Keeps the part after the last "/" and replaces what follows the last "." with "mp3", e.g.
     * "/a/b/clip.mp4" becomes "clip.mp3". A name with no dot is returned unchanged.
     */
    private fun extractFileName(filePath: String): String {
        return filePath.substringAfterLast("/").replaceAfterLast(".", "mp3")
    }

       fun convertVideoToAudio(inputFilePath: String, callback: (Boolean) -> Unit) {
        // Check if directory exists, and create it if not
        checkDirectory()

        // Extract the file name from the input file path
        // replace the file extension with .mp3
        val outputFileName = extractFileName(inputFilePath)
        val outputFile = File(directory.path, outputFileName).path


        // Convert the video file to audio using FFmpeg; paths are passed as separate arguments
        val command = arrayOf("-i", inputFilePath, "-vn", "-acodec", "libmp3lame", "-q:a", "2", outputFile)
        // The callback is invoked from the asynchronous completion handler, so callers should not
        // assume it runs on their thread.
        FFmpegKit.executeWithArgumentsAsync(command
        ) { session ->
            // Get the session's return code
            val returnCode = session.returnCode

            // Call the callback with true if the conversion was successful, false otherwise
            callback(returnCode.isValueSuccess)

        }

    }

    private fun logger(s:String){
        Log.i("AudioConverterTag", s)

    }


    private fun checkDirectory() {

        if (!directory.exists()) {
            directory.mkdirs()
        }

    }

}
