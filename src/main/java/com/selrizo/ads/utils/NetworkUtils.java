/*
 * Checks connectivity off the main thread and reports a boolean through a callback.
 * checkInternetAvailability starts an AsyncTask whose background step inspects the active
 * network's capabilities. onPostExecute then hands the result to InternetCheckListener on the main
 * thread. Each request uses a fresh task that holds the caller's Context and listener until it
 * finishes.
 */
package com.selrizo.ads.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.AsyncTask;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public class NetworkUtils {

    public static void checkInternetAvailability(Context context, InternetCheckListener listener) {
        // An AsyncTask instance can run only once, which is why each call builds a new one;
        // execute is meant to be called from the main thread.
        new InternetCheckTask(context, listener).execute();
    }

    private static class InternetCheckTask extends AsyncTask<Void, Void, Boolean> {

        private final Context context;
        private final InternetCheckListener listener;

        public InternetCheckTask(Context context, InternetCheckListener listener) {
            this.context = context;
            this.listener = listener;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            return isInternetAvailable();
        }

        @Override
        protected void onPostExecute(Boolean isAvailable) {
            // A null listener is accepted, and the result is then discarded.
            if (listener != null) {
                listener.onInternetCheckResult(isAvailable);
            }
        }

        /**
         * Returns true when capabilities exist and the network carries cellular, Wi-Fi, Ethernet
         * or VPN transport; for example, a Wi-Fi-only device gives true. Null capabilities, or a
         * network with none of these four transports, gives false. Only the transport is checked,
         * not whether traffic actually reaches the internet.
         */
        private boolean isInternetAvailable() {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network activeNetwork = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(activeNetwork);

            return capabilities != null &&
                    (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
                            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN));
        }

        private boolean isSocketConnectionSuccessful(String ipAddress, int port) {
            try {
                Socket socket = new Socket();
                socket.connect(new InetSocketAddress(ipAddress, port), 2000);
                socket.close();
                return true;
            } catch (IOException e) {
                return false;
            }
        }
    }

    public interface InternetCheckListener {
        void onInternetCheckResult(boolean isAvailable);
    }
}
