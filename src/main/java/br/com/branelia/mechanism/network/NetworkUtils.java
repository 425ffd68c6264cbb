package br.com.branelia.mechanism.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

/**
 * Suppressed because ConnectivityManager.getActiveNetworkInfo and NetworkInfo are deprecated
 * Android APIs.
 */
@SuppressWarnings("deprecation")
public class NetworkUtils {

    private static final String TAG = "NetworkUtils";

    /**
     * Verify if has connection
     *
     * @param cxt context used to reach the connectivity service
     * @return Status of network
     */
    public static boolean isNetworkAvailable(Context cxt) {

        ConnectivityManager connectivity = (ConnectivityManager)
                cxt.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Returns null when there is no default network, so the null check below must stay before
        // isConnected().
        NetworkInfo info = connectivity.getActiveNetworkInfo();

        boolean status = info != null && info.isConnected();

        Log.d(TAG, "isNetworkAvailable: " + status);
        
        return status;
    }
}
