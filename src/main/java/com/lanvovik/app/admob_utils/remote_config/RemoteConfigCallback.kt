/*
 * Reports a remote config fetch's outcome: the config on success, nothing on failure.
 */
package com.lanvovik.app.admob_utils.remote_config

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

interface RemoteConfigCallback {
    fun onSuccess(config: FirebaseRemoteConfig)
    fun onFailed()
}
