// Stand-in for Firebase Remote Config (com.google.firebase.remoteconfig, + ktx), written from the
// app's calls. No server: settings, defaults, fetch, activate and fetchAndActivate succeed with real
// play-services-tasks Tasks; a value is the default set (a test sets values with setDefaultsAsync),
// else false.
package com.google.firebase.ktx

/** The entry point the ktx extensions hang on. */
object Firebase
