/*
 * An activity plays a list of audio files passed in its launch intent. It finds each file by name
 * in a VideoDownloader folder inside the public Downloads directory. onCreate reads the list and
 * the start index and fills the title views, then loadAudioFile builds a fresh MediaPlayer and
 * starts it. The button listeners, the completion listener and the updateSeekBar runnable all
 * share currentIndex, isPlaying, isShuffle, isRepeat and the single mediaPlayer. While playing,
 * the runnable reposts itself on the main-thread handler.
 */
package com.lanvovik.app.ui.activities.audio_player

import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.SeekBar
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.lanvovik.app.model.AudioFile
import com.lanvovik.app.utils.Utils
import com.lanvovik.app.utils.showToast
import com.lanvovik.app.videodownloader.R
import com.lanvovik.app.videodownloader.databinding.ActivityAudioPlayerBinding
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import java.util.Random
import java.util.concurrent.TimeUnit

@AndroidEntryPoint
class ActivityAudioPlayer : Hilt_ActivityAudioPlayer() {

    private val binding: ActivityAudioPlayerBinding by lazy {
        ActivityAudioPlayerBinding.inflate(layoutInflater)
    }
    /**
     * Stays null until loadAudioFile succeeds, and is set back to null whenever a load fails, so
     * every use goes through a safe call.
     */
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Tracks the state shown on the play/pause button and decides whether a click pauses or plays.
     */
    private var isPlaying = false
    private var audioFiles: ArrayList<AudioFile>? = null
    /**
     * loadAudioFile checks its index argument but reads the file name through this field, so the
     * two must match when it is called.
     */
    private var currentIndex = 0
    private var isShuffle = false
    private var isRepeat = false
    /**
     * Bound to the main looper, so updateSeekBar can change views directly.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val random = Random()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(binding.root)
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
        Utils.logEvent("Audio_player_Screen_OnCreate")
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.statusBarColor = resources.getColor(R.color.white)
        // getIntentData must run first because loadAudioFile and setDataToViews read audioFiles
        // and currentIndex.
        getIntentData()
        initToolbar()
        loadAudioFile(currentIndex)
        initListener()

    }

    private fun getIntentData() {
        // API 33 and higher use the typed overload; older versions fall back to the untyped one.
        // If the extra is absent, audioFiles stays null.
        audioFiles = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableArrayListExtra("audioFiles", AudioFile::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableArrayListExtra("audioFiles")
        }
        // Defaults to 0, the first file, when the caller passes no index.
        currentIndex = intent.getIntExtra("currentIndex", 0)

        setDataToViews()
    }

    private fun setDataToViews() {
        // toString() turns a missing name or size into the text "null" instead of failing.
        val fileName = audioFiles?.get(currentIndex)?.fileName.toString()
        val size = audioFiles?.get(currentIndex)?.size.toString()
        val date = audioFiles?.get(currentIndex)?.date
        binding.tvFileName.text = fileName
        binding.tvArtistName.text = "$date  $size"
        binding.tvFileName.isSelected = true
        binding.tvArtistName.isSelected = true
        Log.d("1212", "Received: currentIndex: $currentIndex \n audioFile $audioFiles")
    }

    private fun initToolbar() {
        binding.customToolbar.apply {
            imgBack.setOnClickListener {
                onBackPressedDispatcher.onBackPressed()
            }
            // INVISIBLE hides the menu icon but keeps its layout space.
            imgMenu.visibility= View.INVISIBLE
        }
    }

    private fun initListener() {
        binding.imgPlayPause.setOnClickListener {
            Utils.logEvent("Audio_player_Screen_PLAY_PAUSE_CLICKED")
            if (isPlaying) {
                pauseAudio()
            } else {
                playAudio()
            }
        }
        // Uses the duration of the player created by loadAudioFile, or 0 if no player exists.
        binding.seekBar.max = mediaPlayer?.duration ?: 0

        binding.seekBar.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Only user drags seek the player, because updateSeekBar sets progress every 50 ms
                // and would otherwise seek the player to its own position.
                if (fromUser) {
                    mediaPlayer?.seekTo(progress)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })



        binding.imgNext.setOnClickListener {
            Utils.logEvent("Audio_player_Screen_OnNext_CLICKED")
            playNextAudio()
            // Refreshes the labels after the index changes; if playNextAudio returned early or
            // finished, they show the same item again.
            setDataToViews()
        }

        binding.imgPrevious.setOnClickListener {
            Utils.logEvent("Audio_player_Screen_OnPrevious_CLICKED")
            playPreviousAudio()
            setDataToViews()
        }
        binding.imgShuffle.setOnClickListener {
            Utils.logEvent("Audio_player_Screen_OnShuffle_CLICKED")
            isShuffle = !isShuffle
            showToast(if (isShuffle) getString(R.string.shuffle_on) else getString(R.string.shuffle_off))
            binding.imgShuffle.setImageResource(if(isShuffle) R.drawable.ic_shuffle_on else R.drawable.ic_shuffle)
        }
        binding.imgRepeat.setOnClickListener {
            Utils.logEvent("Audio_player_Screen_OnRepeat_CLICKED")
            isRepeat = !isRepeat

            showToast(if (isRepeat) getString(R.string.repeat_on) else getString(R.string.repeat_off))
            binding.imgRepeat.setImageResource(if(isRepeat) R.drawable.ic_repeat_on else R.drawable.ic_repeate)
        }
    }

    /**
     * Example with 3 files and shuffle off: index 1 becomes 2, and index 2 shows a toast and
     * closes the screen. With shuffle on, any index from 0 to 2 is picked, and that can be the
     * current one.
     */
    private fun playNextAudio() {
        if (audioFiles.isNullOrEmpty()) {
            showToast("No audio files available")
            return
        }

        currentIndex = when {
            currentIndex < 0 || currentIndex >= audioFiles!!.size -> {
                showToast("Invalid audio index")
                return
            }
            // The end-of-list stop applies only without shuffle; shuffle never runs out.
            !isShuffle && currentIndex == audioFiles!!.size - 1 -> {
                showToast("No more audio")
                finish()
                return
            }
            else -> {
                if (isShuffle) {
                    random.nextInt(audioFiles!!.size)
                } else {
                    (currentIndex + 1) % audioFiles!!.size
                }
            }
        }
        loadAudioFile(currentIndex)
    }
    /**
     * At index 0 without shuffle it closes the screen instead of wrapping. The wrap to the last
     * item only catches a negative index.
     */
    private fun playPreviousAudio() {
        if (audioFiles.isNullOrEmpty()) {
            showToast(getString(R.string.no_previous))
            return
        }

        if (!isShuffle && currentIndex == 0) {
            showToast(getString(R.string.no_previous))
            finish()
            return
        }

        currentIndex = if (isShuffle) {
            random.nextInt(audioFiles!!.size)
        } else {
            if (currentIndex <= 0) audioFiles!!.size - 1 else currentIndex - 1
        }

        loadAudioFile(currentIndex)
    }


    /**
     * Releases the previous player first so only one exists. If the index is invalid or the file
     * is missing, it returns with mediaPlayer null and leaves the views unchanged.
     */
    private fun loadAudioFile(index: Int) {
        mediaPlayer?.release()
        mediaPlayer = null

        val currentFile = audioFiles?.getOrNull(index)
        if (currentFile == null) {
            Log.e("AudioPlayer", "Invalid audio file at index $index")
            return
        }
        // Path is Downloads/VideoDownloader/<fileName>.
        val download = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        val folder = File(download, "VideoDownloader")
        val fileName = audioFiles?.get(currentIndex)?.fileName.toString()
        val file = File(folder, fileName)

        if (!file.exists()) {
            Log.d("AudioPlayer", "File does not exist: $file")
            return
        }

        val uri = Uri.fromFile(file)
        Log.d("AudioPlayer", "Loading audio file URI: $uri")

        // MediaPlayer.create returns an already prepared player, or null on failure, which the run
        // branch logs.
        mediaPlayer = MediaPlayer.create(this, uri)
        mediaPlayer?.apply {
            // With repeat on, the same track starts again. Otherwise it stops the seek loop and
            // advances through playNextAudio, which may close the screen at the end of the list.
            setOnCompletionListener {
                if (isRepeat) {
                    start()
                } else {
                    this@ActivityAudioPlayer.isPlaying = false
                    binding.imgPlayPause.setImageResource(R.drawable.img_play)
                    handler.removeCallbacks(updateSeekBar)
                    playNextAudio()
                    setDataToViews()
                }
            }

            start()
            this@ActivityAudioPlayer.isPlaying = true
            binding.imgPlayPause.setImageResource(R.drawable.img_pause)
            startAnimation()

            binding.totalTime.text = formatTime(duration)
            binding.seekBar.max = duration
            // Starts the 50 ms progress loop for the new player.
            handler.post(updateSeekBar)
        } ?: run {
            Log.e("AudioPlayer", "Failed to create MediaPlayer for URI: $uri")
        }

        binding.tvFileName.text = currentFile.fileName
        // Resets the bar for the new track; the running loop overwrites it on its next tick.
        binding.seekBar.progress = 0

    }


    /**
     * Creates a player without starting it. Its completion listener resets the UI to a stopped
     * state and does not move to another track.
     */
    private fun initMediaPlayer() {
        val download = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        val folder = File(download, "VideoDownloader")
        val fileName = audioFiles?.get(currentIndex)?.fileName.toString()
        val file = File(folder, fileName)
        if(!file.exists()){
            Log.d("AudioPlayer","File does not exist: $file")
        }else{
            val uri = Uri.fromFile(file)
            mediaPlayer = MediaPlayer.create(this, uri)
            binding.totalTime.text = formatTime(mediaPlayer?.duration ?: 0)
            mediaPlayer?.setOnCompletionListener {
                isPlaying = false
                binding.imgPlayPause.setImageResource(R.drawable.img_play)
                stopAnimation()
                binding.seekBar.progress = 0
                handler.removeCallbacks(updateSeekBar)
            }
        }
    }

    /**
     * Resumes the existing player; if there is none, only the UI switches to the playing state.
     */
    private fun playAudio() {
        mediaPlayer?.start()
        isPlaying = true
        binding.imgPlayPause.setImageResource(R.drawable.img_pause)
        startAnimation()
        handler.post(updateSeekBar)
    }

    private fun pauseAudio() {
        mediaPlayer?.pause()
        isPlaying = false
        binding.imgPlayPause.setImageResource(R.drawable.img_play)
        stopAnimation()
        // Ends the progress loop so it stops polling a paused player.
        handler.removeCallbacks(updateSeekBar)
    }

    private fun startAnimation() {
        // Rotates the thumbnail around its centre, one full turn every 2500 ms, repeating without
        // end; the linear interpolator keeps the speed constant.
        val rotate = RotateAnimation(
            0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
        ).apply {
            interpolator = LinearInterpolator()
            repeatCount = Animation.INFINITE
            duration = 2500
        }
        binding.imgThumbnail.startAnimation(rotate)
    }

    private fun stopAnimation() {
        binding.imgThumbnail.clearAnimation()
        // Also detaches the animation object after clearing it, so startAnimation can attach a new
        // one.
        binding.imgThumbnail.animation = null
    }

    /**
     * Each run copies the position to the bar and label, then reschedules itself after 50 ms. The
     * loop ends when mediaPlayer is null or when its callbacks are removed.
     */
    private val updateSeekBar = object : Runnable {
        override fun run() {
            mediaPlayer?.let {
                binding.seekBar.progress = it.currentPosition
                binding.playedTime.text = formatTime(it.currentPosition)
                handler.postDelayed(this, 50)
            }
        }
    }

    /**
     * Example: 125000 ms gives 2 minutes and 125 % 60 = 5 seconds, so "02:05". Minutes do not wrap
     * into hours, so 3700000 ms becomes "61:40".
     */
    private fun formatTime(milliseconds: Int): String {
        val minutes = TimeUnit.MILLISECONDS.toMinutes(milliseconds.toLong())
        val seconds =
            TimeUnit.MILLISECONDS.toSeconds(milliseconds.toLong()) % 60
        return String.format("%02d:%02d", minutes, seconds)
    }

    override fun onPause() {
        super.onPause()
        // Playback pauses whenever the screen leaves the foreground and does not resume by itself
        // on return.
        pauseAudio()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the player, and removing the callbacks keeps the loop from polling it
        // afterwards.
        mediaPlayer?.release()
        handler.removeCallbacks(updateSeekBar)
        Utils.logEvent("Audio_player_Screen_OnDestroy")
    }
}
