/*
 * Watches connectivity through two ConnectivityManager callbacks, one on the system default
 * network and one on any cellular or Wi-Fi network, and turns their events into calls on a single
 * OnNetworkChangeListener. An available network is reported only after checkNetworkState finds it
 * validated, polling the active network while it is not. A loss is reported only once both
 * callbacks have recorded one, using two flags that a validated check clears. Listener calls and
 * flag changes run on the main dispatcher in the supplied scope.
 */
package com.lanvovik.app.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NetworkManager(context: Context, private val coroutineScope: CoroutineScope) {
    private val connectivityManager = context.getSystemService(ConnectivityManager::class.java)
    /**
     * Retry budget shared by both callbacks and checkNetworkState; every callback event resets it
     * to 0, so a new event during polling restarts the ten tries.
     */
    private var retryCount = 0

    private val defaultNetworkCallback =
        object : ConnectivityManager.NetworkCallback() {
            // A new default network is not reported directly; it must first pass the validation
            // check.
            override fun onAvailable(network: Network) {
                super.onAvailable(network)
                Log.e("Testing", "DefaultNetworkCallback: NetworkAvailable")
                retryCount = 0
                checkNetworkState(network)
            }

            // maxMsToLive is passed through unchanged, and the lost flags are left as they are.
            override fun onLosing(network: Network, maxMsToLive: Int) {
                super.onLosing(network, maxMsToLive)
                Log.e("Testing", "DefaultNetworkCallback: LosingNetwork")
                retryCount = 0
                coroutineScope.launch(Dispatchers.Main) {
                    withContext(Dispatchers.Main) {
                        listener?.onLosingNetwork(maxMsToLive)
                    }
                }
            }

            override fun onLost(network: Network) {
                super.onLost(network)
                Log.e("Testing", "DefaultNetworkCallback: NetworkLost")
                retryCount = 0
                coroutineScope.launch(Dispatchers.Main) {
                    isDefaultNetworkLost = true
                    // Report the loss only once both callbacks have seen it
                    if (isNetworkLost) {
                        withContext(Dispatchers.Main) {
                            listener?.onNetworkLost()
                        }
                    }
                }
            }
        }

    /**
     * Gets events for every network matching the cellular-or-Wi-Fi request, not only the default
     * one.
     */
    private val networkCallback =
        object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                super.onAvailable(network)
                Log.e("Testing", "NetworkCallback: NetworkAvailable")
                retryCount = 0
                checkNetworkState(network)
            }

            override fun onLosing(network: Network, maxMsToLive: Int) {
                super.onLosing(network, maxMsToLive)
                Log.e("Testing", "NetworkCallback: LosingNetwork")
                retryCount = 0
                coroutineScope.launch(Dispatchers.Main) {
                    withContext(Dispatchers.Main) {
                        listener?.onLosingNetwork(maxMsToLive)
                    }
                }
            }

            override fun onLost(network: Network) {
                super.onLost(network)
                Log.e("Testing", "NetworkCallback: NetworkLost")
                retryCount = 0
                coroutineScope.launch(Dispatchers.Main) {
                    isNetworkLost = true
                    // Report the loss only once both callbacks have seen it
                    if (isDefaultNetworkLost) {
                        withContext(Dispatchers.Main) {
                            listener?.onNetworkLost()
                        }
                    }
                }
            }
        }

    /**
     * One-shot synchronous check that returns true only when the current active network reports
     * NET_CAPABILITY_VALIDATED; with no capabilities it returns false.
     */
    fun checkNetworkConnection(): Boolean {
        val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)

        return capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) ?: false
    }

    fun startMonitoring() {
        connectivityManager.registerDefaultNetworkCallback(defaultNetworkCallback)
        // Transport types added to one request are alternatives, so a network that is either
        // cellular or Wi-Fi matches.
        val request =
            NetworkRequest
                .Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .build()
        connectivityManager.registerNetworkCallback(request, networkCallback)
    }

    /**
     * Each call starts its own IO coroutine, and a retry calls this method again from inside it,
     * so polling is a chain of coroutines rather than a loop.
     */
    private fun checkNetworkState(network: Network) {
        coroutineScope.launch(Dispatchers.IO) {
            val networkCapabilities = connectivityManager.getNetworkCapabilities(network)
            if (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                Log.e("Testing", "checkNetworkState: HasValidateNetwork")
                withContext(Dispatchers.Main) {
                    // Clearing both flags means a later loss must again be seen by both callbacks
                    // before onNetworkLost fires.
                    isDefaultNetworkLost = false
                    isNetworkLost = false
                    listener?.onNetworkAvailable()
                }
            } else {
                Log.e("Testing", "checkNetworkState: DoesNotHasValidateNetwork")
                // Re-check the active network once a second, up to 10 times
                if (retryCount < 10) {
                    Log.e("Testing", "checkNetworkState: Retrying")
                    // Retries follow whichever network is active now, which can differ from the
                    // one first checked; with no active network, polling stops without using a
                    // try.
                    val retryNetwork = connectivityManager.activeNetwork
                    if (retryNetwork != null) {
                        // Example: a failed check with retryCount 0 raises it to 1 and rechecks
                        // after a second; once it reaches 10, the next failure stops, giving at
                        // most ten rechecks unless a callback resets the count.
                        retryCount++
                        delay(1000)
                        checkNetworkState(retryNetwork)
                    }
                }
            }
        }
    }

    /**
     * Undoes both registrations made by startMonitoring, so it should only follow a call to that
     * method.
     */
    fun stopMonitoring() {
        connectivityManager.unregisterNetworkCallback(defaultNetworkCallback)
        connectivityManager.unregisterNetworkCallback(networkCallback)
    }

    /**
     * Each flag is set by its callback's onLost and cleared only by a validated checkNetworkState,
     * always on the main dispatcher.
     */
    private var isDefaultNetworkLost = false
    private var isNetworkLost = false
    /**
     * While null, flags and retries still update, but no one is notified.
     */
    private var listener: OnNetworkChangeListener? = null

    interface OnNetworkChangeListener {
        fun onLosingNetwork(maxMsToLive: Int)

        fun onNetworkLost()

        fun onNetworkAvailable()
    }

    fun setOnNetworkChangeListener(listener: OnNetworkChangeListener?) {
        this.listener = listener
    }
}
