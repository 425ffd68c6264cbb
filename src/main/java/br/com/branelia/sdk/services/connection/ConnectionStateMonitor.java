/*
 * Watches for network connectivity and reports the active network's type to a caller-supplied
 * callback. Below Lollipop, start registers a broadcast receiver for connectivity changes; from
 * Lollipop on it registers a network callback for Wi-Fi or cellular networks. Both paths read the
 * active NetworkInfo and call back only when it is connected or connecting. stop unregisters
 * whichever listener start created, so start must come first.
 */
package br.com.branelia.sdk.services.connection;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;

import androidx.annotation.NonNull;

public class ConnectionStateMonitor {

    public interface InternetCallback {
        /**
         * networkType is the NetworkInfo.getType() value of the active default network, which may
         * not be the network whose change triggered the call.
         */
        void onInternetConnectionEnabled(int networkType);
    }

    private final Context context;
    private final InternetCallback internetCallback;

    /**
     * Only one of these two listeners is set by start, chosen by API level.
     */
    private ConnectivityMangerReceiverListener connectivityMangerReceiverListener;
    private ConnectivityManagerListener connectivityManagerListener;

    public ConnectionStateMonitor(@NonNull Context context, @NonNull InternetCallback internetCallback) {
        this.context = context;
        this.internetCallback = internetCallback;
    }

    @SuppressWarnings("deprecation")
    public void start() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            connectivityMangerReceiverListener = new ConnectivityMangerReceiverListener();
            context.registerReceiver(
                connectivityMangerReceiverListener,
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
            );
        } else {
            connectivityManagerListener = new ConnectivityManagerListener();
            connectivityManagerListener.enable(context);
        }
    }

    @SuppressWarnings("deprecation")
    public void stop() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            context.unregisterReceiver(connectivityMangerReceiverListener);
        } else if (connectivityManagerListener != null) {
            ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).unregisterNetworkCallback(connectivityManagerListener);
            // Clearing the field makes a repeated stop call a no-op on the Lollipop-and-later
            // path.
            connectivityManagerListener = null;
        }
    }

    @SuppressWarnings("deprecation")
    private class ConnectivityMangerReceiverListener extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // A disconnect or a null active network produces no callback, so callers learn only of
            // gains in connectivity.
            boolean internetEnabled = networkInfo != null && networkInfo.isConnectedOrConnecting();

            if (internetEnabled) {
                internetCallback.onInternetConnectionEnabled(networkInfo.getType());
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private class ConnectivityManagerListener extends ConnectivityManager.NetworkCallback {

        /**
         * A request with several transport types is satisfied by a network having any of them, so
         * either Wi-Fi or cellular triggers onAvailable.
         */
        private final NetworkRequest networkRequest = new NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR).build();

        void enable(@NonNull Context context) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            connectivityManager.registerNetworkCallback(networkRequest, this);
        }

        @Override
        public void onAvailable(Network network) {
            // This uses the outer monitor's context rather than the one given to enable, and
            // queries the active network instead of the network argument.
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            boolean internetEnabled = networkInfo != null && networkInfo.isConnectedOrConnecting();

            if (internetEnabled) {
                internetCallback.onInternetConnectionEnabled(networkInfo.getType());
            }
        }
    }
}
