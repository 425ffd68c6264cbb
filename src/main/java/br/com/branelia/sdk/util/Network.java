/*
 * Reports whether the device has a connected active network. It answers false when the
 * connectivity service or the active network is missing.
 */
package br.com.branelia.sdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Network {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getApplicationContext()
                        .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo info = null;

        if (connectivityManager != null)
            info = connectivityManager.getActiveNetworkInfo();

        // A network that exists but is not yet connected counts as unavailable.
        return info != null && info.isConnected();
    }

}
