/*
 * Click handler for one audio item. It logs the item's details, then opens the audio player with
 * the whole list and this item's position.
 */
package com.lanvovik.app.ui.activities.home.screen

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log

import com.lanvovik.app.model.AudioFile
import com.lanvovik.app.ui.activities.audio_player.ActivityAudioPlayer

import java.util.ArrayList

internal class ShowAudioListClick(
    private val audioFile: AudioFile,
    private val context: Context,
    private val audioFiles: List<AudioFile>,
    private val index: Int
) : Function0<Unit> {
    override fun invoke() {
        Log.d(
            "1212",
            "ConvertedItem: fileName ${audioFile.fileName} \n size ${audioFile.size} \n date ${audioFile.date}"
        )

        // Only an Activity context starts the player; with any other context, the click only logs.
        if (context is Activity) {
            val intent = Intent(
                context,
                ActivityAudioPlayer::class.java
            ).apply {
                // The list is copied into an ArrayList because this extra requires one, which
                // means AudioFile must be Parcelable.
                putParcelableArrayListExtra(
                    "audioFiles",
                    ArrayList(audioFiles)
                )
                putExtra("currentIndex", index)
            }

            context.startActivity(intent)
        }
    }
}
