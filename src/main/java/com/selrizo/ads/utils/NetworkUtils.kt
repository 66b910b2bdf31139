/*
 * Decides whether the internet is reachable in two stages on the IO dispatcher. First, the active
 * network must offer a cellular, Wi-Fi, Ethernet or VPN transport. Then a TCP connection to a
 * fixed host must open within a timeout. Failing the first stage returns false without opening a
 * socket.
 */
package com.selrizo.ads.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.io.use

suspend fun Context.isNetworkAvailable(): Boolean = withContext(Dispatchers.IO) {
    // Check if network is available using ConnectivityManager
    val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    val network = connectivityManager.activeNetwork
    val capabilities = connectivityManager.getNetworkCapabilities(network)

    // If network capabilities are null or not suitable, return false
    if (capabilities == null || (
                !capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) &&
                        !capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) &&
                        !capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) &&
                        !capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN))
    ) {
        return@withContext false
    }

    // Check if we can access a reliable server like Google
    return@withContext isSocketConnectionSuccessful("www.google.com", 80)
}

/**
 * InetSocketAddress resolves the host when built, so a DNS failure surfaces as
 * UnknownHostException, an IOException. It yields false just like a connect attempt that passes
 * the 2000 ms timeout.
 */
private suspend fun isSocketConnectionSuccessful(host: String, port: Int): Boolean = withContext(Dispatchers.IO) {
    return@withContext try {
        Socket().use { socket ->
            socket.connect(InetSocketAddress(host, port), 2000)
        }
        true
    } catch (e: IOException) {
        false
    }
}
