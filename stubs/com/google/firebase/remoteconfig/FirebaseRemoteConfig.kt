// Stand-in for Firebase Remote Config (com.google.firebase.remoteconfig, + ktx), written from the
// app's calls. No server: settings, defaults, fetch, activate and fetchAndActivate succeed with real
// play-services-tasks Tasks; a value is the default set (a test sets values with setDefaultsAsync),
// else false.
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseRemoteConfig private constructor() {
    @Volatile
    private var defaults: Map<String, Any> = emptyMap()

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void?> = Tasks.forResult(null)

    fun setDefaultsAsync(defaults: Map<String, Any>): Task<Void?> {
        this.defaults = HashMap(defaults)
        return Tasks.forResult(null)
    }

    fun fetch(minimumFetchIntervalInSeconds: Long): Task<Void?> = Tasks.forResult(null)

    /** Nothing new is ever fetched, so activation changes nothing: false, as the real call answers then. */
    fun activate(): Task<Boolean> = Tasks.forResult(false)

    fun fetchAndActivate(): Task<Boolean> = Tasks.forResult(false)

    fun getBoolean(key: String): Boolean = when (val v = defaults[key]) {
        is Boolean -> v
        is String -> v.equals("true", ignoreCase = true) || v == "1"
        else -> false
    }

    companion object {
        private val shared by lazy { FirebaseRemoteConfig() }

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = shared
    }
}

class FirebaseRemoteConfigSettings internal constructor(val minimumFetchIntervalInSeconds: Long) {
    class Builder {
        var minimumFetchIntervalInSeconds: Long = 43200

        fun build() = FirebaseRemoteConfigSettings(minimumFetchIntervalInSeconds)
    }
}
