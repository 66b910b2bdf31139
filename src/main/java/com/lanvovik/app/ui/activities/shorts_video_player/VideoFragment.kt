/*
 * Plays one looping video from a URL passed in the fragment arguments, using an ExoPlayer that is
 * built when the view is created and shown in the binding's player view. A tap on the play/pause
 * icon or a double tap on the video toggles playback, swapping the icon and hiding it one second
 * after playback resumes. A player listener logs track formats and errors, and shows or hides a
 * progress bar as the player buffers or becomes ready. Lifecycle callbacks pause, resume and
 * release that same player, and saved state carries the play flag and position across recreation.
 */
package com.lanvovik.app.ui.activities.shorts_video_player

import android.os.Bundle
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Tracks
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.selrizo.ads.utils.showToast
import com.lanvovik.app.utils.gone
import com.lanvovik.app.utils.logDebug
import com.lanvovik.app.utils.visible
import com.lanvovik.app.videodownloader.R
import com.lanvovik.app.videodownloader.databinding.FragmentVideoBinding
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Top-level constant used as the log tag by the player listener below.
 */
const val TAG = "PLAYER_TAG"

@AndroidEntryPoint
class VideoFragment : Hilt_VideoFragment(R.layout.fragment_video) {

    private lateinit var binding: FragmentVideoBinding
    /**
     * Assigned only inside initExoPlayer when the video URL argument is present; the lifecycle
     * methods below read it directly, so they rely on that argument being set.
     */
    private lateinit var exoPlayer: ExoPlayer
    private lateinit var gestureDetector: GestureDetector

    private var nextVideoUrl: String? = null
    /**
     * Holds the pending delayed hide of the icon, so that pausing can cancel it and the play icon
     * stays visible.
     */
    private var hideIconJob: Job? = null

    companion object {
        private const val ARG_VIDEO_URL = "video_url"
        private const val ARG_NEXT_VIDEO_URL = "next_video_url"

        /**
         * Both URLs go into the arguments bundle, which is kept when the fragment is recreated;
         * initExoPlayer reads them back under the same keys.
         */
        fun newInstance(videoUrl: String, nextVideoUrl: String): VideoFragment {
            val fragment = VideoFragment()
            val args = Bundle()
            logDebug(message = "Video URL : $videoUrl")
            logDebug(message = "NEXT Video URL : $nextVideoUrl")
            args.putString(ARG_VIDEO_URL, videoUrl)
            args.putString(ARG_NEXT_VIDEO_URL, nextVideoUrl)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentVideoBinding.bind(view)



        // Must run after binding is assigned, because it attaches the player and touch listener to
        // binding.playerView.
        initExoPlayer()


        setupClick()


    }

    private fun setupClick() {
        binding.imgPlayPause.setOnClickListener {
            togglePlayPause()
        }
    }

    private fun initExoPlayer() {
        // Skip if a player already exists and is playing
        if (::exoPlayer.isInitialized && exoPlayer.isPlaying) return

        // With no video URL argument nothing is built, so the player, detector and listeners stay
        // unassigned.
        arguments?.getString(ARG_VIDEO_URL)?.let { videoUrl ->
            nextVideoUrl = arguments?.getString(ARG_NEXT_VIDEO_URL)


            // With this mode, extension renderers are allowed if the app bundles them, but they
            // are ranked after the core renderers of the same type.
            val renderersFactory = DefaultRenderersFactory(requireContext())
                .setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON)

            exoPlayer = ExoPlayer.Builder(requireContext(), renderersFactory).build().apply {
                repeatMode = Player.REPEAT_MODE_ONE  // Enable looping

            }
            binding.playerView.player = exoPlayer
            // Keeps the view's width and sets its height from the video's aspect ratio.
            binding.playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH

            val mediaSource = buildMediaSource(videoUrl)
            exoPlayer.setMediaSource(mediaSource)
            exoPlayer.prepare()
            // play() sets playWhenReady, so playback starts on its own once prepare() has buffered
            // enough.
            exoPlayer.play()

            // Log track info, playback errors and playback state changes
            exoPlayer.addListener(object : Player.Listener {


                // Logs every format in every track group. A mime such as "video/avc" is labelled
                // Video, any other non-null mime such as "audio/mp4a-latm" is labelled Audio, and
                // a null mime is labelled Unknown.
                override fun onTracksChanged(tracks: Tracks) {
                    super.onTracksChanged(tracks)
                    for (trackGroup in tracks.groups) {
                        val isSelected = trackGroup.isSelected

                        for (i in 0 until trackGroup.mediaTrackGroup.length) {
                            val trackFormat = trackGroup.mediaTrackGroup.getFormat(i)
                            val codec = trackFormat.codecs
                            val mimeType = trackFormat.sampleMimeType
                            // Log the media type and selected track information
                            val trackType = when (mimeType?.startsWith("video")) {
                                true -> "Video"
                                false -> "Audio"
                                null -> "Unknown"
                            }
                            logDebug(TAG, "Track type: $trackType, Codec: $codec, Mime: $mimeType")

                            // Check for selected tracks (e.g. video track selected for playback)
                            if (isSelected) {
                                logDebug(TAG, "Selected Track: $trackType")
                            }
                        }
                    }
                }


                // Only logs and shows a toast; this listener makes no attempt to retry or
                // re-prepare.
                override fun onPlayerError(error: PlaybackException) {
                    super.onPlayerError(error)
                    val errorMessage = error.message
                    logDebug(TAG, "Error playing video: $error, $errorMessage")
                    showToast("An error occurred while playing the video.")
                }

                @Deprecated("Deprecated in Java")
                override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                    super.onPlayerStateChanged(playWhenReady, playbackState)
                    // The progress bar is shown while buffering and hidden once ready; the idle
                    // and ended states only log.
                    when (playbackState) {
                        Player.STATE_IDLE -> {
                            logDebug(TAG, "onPlayerStateChanged: PLAYER IDLE STATE")
                        }

                        Player.STATE_BUFFERING -> {
                            logDebug(TAG, "onPlayerStateChanged: PLAYER LOADING STATE")
                            binding.progressBar1.visible()
                        }

                        Player.STATE_READY -> {
                            logDebug(TAG, "onPlayerStateChanged: PLAYER STATE_READY")
                            binding.progressBar1.gone()
                        }

                        Player.STATE_ENDED -> {
                            logDebug(TAG, "onPlayerStateChanged: Video ended, replaying...")
                        }
                    }
                }

            })


            // Gesture detection setup
            gestureDetector = GestureDetector(
                requireContext(),
                object : GestureDetector.SimpleOnGestureListener() {
                    // Toggles playback, then returns the superclass result.
                    override fun onDoubleTap(e: MotionEvent): Boolean {
                        togglePlayPause()
                        return super.onDoubleTap(e)
                    }
                })

            // Every touch is passed to the gesture detector. When the detector reports an event as
            // handled, performClick is called and the event is consumed; otherwise the player
            // view's own touch handling runs.
            binding.playerView.setOnTouchListener { _, event ->
                if (gestureDetector.onTouchEvent(event)) {
                    binding.playerView.performClick()
                    true
                } else false
            }
        }
    }

    /**
     * Builds a progressive source, meaning a single media file rather than an adaptive stream. The
     * string "exoplayer" is passed to the factory as its user agent.
     */
    private fun buildMediaSource(videoUrl: String): MediaSource {
        val dataSourceFactory = DefaultDataSourceFactory(requireContext(), "exoplayer")
        return ProgressiveMediaSource.Factory(dataSourceFactory)
            .createMediaSource(MediaItem.fromUri(videoUrl))
    }

    private fun togglePlayPause() {
        // Branches on isPlaying, not on playWhenReady. While the player is buffering, isPlaying is
        // false, so a tap takes the play branch.
        if (exoPlayer.isPlaying) {
            exoPlayer.pause()
            hideIconJob?.cancel()
            binding.imgPlayPause.setImageResource(R.drawable.img_play_home)

            binding.imgPlayPause.visible()
        } else {
            exoPlayer.play()
            binding.imgPlayPause.setImageResource(R.drawable.img_pause_home)

            binding.imgPlayPause.visible()
            // Runs in the fragment's lifecycleScope. After 1000 ms the pause icon is hidden,
            // unless a later pause has cancelled this job first.
            hideIconJob = lifecycleScope.launch {
                delay(1000)
                binding.imgPlayPause.gone()
            }

        }
    }

    override fun onStart() {
        super.onStart()
        // Re-prepares only when the player is idle, for example after an error. Setting
        // playWhenReady then resumes playback once the player is ready.
        if (!::exoPlayer.isInitialized || exoPlayer.playbackState == Player.STATE_IDLE) {
            exoPlayer.prepare()
            exoPlayer.playWhenReady = true
        }
    }

    override fun onStop() {
        super.onStop()
        exoPlayer.playWhenReady = false
        exoPlayer.pause()
    }

    /**
     * Forwards the pause to the player view before pausing the player itself.
     */
    override fun onPause() {
        super.onPause()
        binding.playerView.onPause()
        exoPlayer.pause()
    }

    override fun onResume() {
        super.onResume()
        // Only sets the flag; playback restarts if the player is still prepared.
        exoPlayer.playWhenReady = true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A released player cannot be reused. A new view gets a new player because onViewCreated
        // calls initExoPlayer again.
        exoPlayer.release()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("playWhenReady", exoPlayer.playWhenReady)
        outState.putLong("currentPosition", exoPlayer.currentPosition)
    }

    /**
     * This runs after onViewCreated, so the freshly built player gets the saved flag and position.
     * When no value is saved, it falls back to true and position 0.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        savedInstanceState?.let {
            exoPlayer.playWhenReady = it.getBoolean("playWhenReady", true)
            exoPlayer.seekTo(it.getLong("currentPosition", 0L))
        }
    }
}
