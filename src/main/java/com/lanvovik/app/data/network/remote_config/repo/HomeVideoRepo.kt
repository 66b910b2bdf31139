package com.lanvovik.app.data.network.remote_config.repo

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Reads the ad switches from Remote Config. After a failed fetch every switch is null, which the
 * readers treat like true.
 */
class HomeVideoRepo @Inject constructor(
    private val firebaseRemoteConfig: FirebaseRemoteConfig
) {
    suspend fun fetchAdsControl(): Map<String, Boolean?> = suspendCancellableCoroutine { cont ->
        firebaseRemoteConfig.fetchAndActivate().addOnCompleteListener { task ->
            cont.resume(AD_KEYS.associateWith {
                if (task.isSuccessful) firebaseRemoteConfig.getBoolean(it) else null
            })
        }
    }

    companion object {
        val AD_KEYS = listOf("admob_full_native_video_screen")
    }
}
