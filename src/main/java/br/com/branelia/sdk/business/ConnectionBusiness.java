/*
 * Guards network-backed calls: the one check asks Network whether a connection exists and, if not,
 * stops the caller with a coded SmartException.
 */
package br.com.branelia.sdk.business;

import android.content.Context;

import androidx.annotation.NonNull;

import br.com.branelia.sdk.common.SmartException;
import br.com.branelia.sdk.util.Network;

class ConnectionBusiness {

    /**
     * Throws if no network connection is available.
     */
    static void assertInternetConnection(@NonNull Context context) throws SmartException {
        if (!Network.isNetworkAvailable(context)) {
            // The dedicated code lets callers tell being offline apart from server errors.
            throw new SmartException(
                    "Internet connection unavailable",
                    SmartException.Code.INTERNET_CONNECTION_UNAVAILABLE);
        }
    }
}
