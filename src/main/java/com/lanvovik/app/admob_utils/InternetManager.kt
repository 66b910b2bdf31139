/*
 * Reports whether the active network has a Wi-Fi, cellular, Ethernet or VPN transport. It gets the
 * active network from ConnectivityManager and then reads that network's capabilities. A missing
 * network, missing capabilities or any thrown exception all give false. Calls are serialized on
 * the object's monitor.
 */
package com.lanvovik.app.admob_utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.util.Log
import androidx.annotation.Keep

@Keep
object InternetManager {

    fun isInternetConnected(context: Context): Boolean {
        synchronized(this) {
            return try {
                val connectivityManager =
                    context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

                connectivityManager.activeNetwork?.let { network ->
                    connectivityManager.getNetworkCapabilities(network)?.run {
                        // Only transport types are tested; capabilities such as
                        // NET_CAPABILITY_VALIDATED are not consulted.
                        hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                                || hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                                || hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                                || hasTransport(NetworkCapabilities.TRANSPORT_VPN)
                    } ?: false
                } ?: false
            } catch (e: Exception) {
                Log.d("TAG_INTERNET_MANAGER", e.localizedMessage!!)
                return false
            }
        }
    }
}
