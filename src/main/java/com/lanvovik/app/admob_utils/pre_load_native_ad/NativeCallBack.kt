package com.lanvovik.app.admob_utils.pre_load_native_ad

/**
 * Both methods default to no-ops so an implementer overrides only what it needs.
 */
interface NativeCallBack {
    fun onAdLoaded(): Unit {
        // Do nothing
    }

    fun onAdFailedToLoad(adError: String) {
        // Do nothing
    }
}
