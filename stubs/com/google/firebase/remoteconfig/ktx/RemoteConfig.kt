// Stand-in for Firebase Remote Config (com.google.firebase.remoteconfig, + ktx), written from the
// app's calls. No server: settings, defaults, fetch, activate and fetchAndActivate succeed with real
// play-services-tasks Tasks; a value is the default set (a test sets values with setDefaultsAsync),
// else false.
package com.google.firebase.remoteconfig.ktx

import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings

val Firebase.remoteConfig: FirebaseRemoteConfig
    get() = FirebaseRemoteConfig.getInstance()

fun remoteConfigSettings(init: FirebaseRemoteConfigSettings.Builder.() -> Unit): FirebaseRemoteConfigSettings =
    FirebaseRemoteConfigSettings.Builder().apply(init).build()
