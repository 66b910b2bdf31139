/*
 * Wraps a BroadcastReceiver that reports connectivity changes to one listener as CONNECTED or
 * DISCONNECTED. The caller registers it on the stored context for CONNECTIVITY_ACTION broadcasts.
 * Each broadcast is then mapped through the active network's info before the listener is called.
 */
package com.selrizo.ads.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager

class NetworkStateReceiver(private val context: Context, private val listener: NetworkStateChangeListener) : BroadcastReceiver() {

    private val filter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)

    fun register() {
        context.registerReceiver(this, filter)
    }

    /**
     * Unregistering a receiver that is not currently registered throws IllegalArgumentException,
     * so pair each call with an earlier register.
     */
    fun unregister() {
        context.unregisterReceiver(this)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent?.action == ConnectivityManager.CONNECTIVITY_ACTION) {
            val connectivityManager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val networkInfo = connectivityManager.activeNetworkInfo
            if (networkInfo != null && networkInfo.isConnected) {
                listener.onNetworkStateChanged(NetworkState.CONNECTED)
            } else {
                listener.onNetworkStateChanged(NetworkState.DISCONNECTED)
            }
        }
    }

    interface NetworkStateChangeListener {
        fun onNetworkStateChanged(networkState: NetworkState)
    }

    enum class NetworkState {
        CONNECTED, DISCONNECTED
    }
}
