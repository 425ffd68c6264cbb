package br.com.branelia.sdk.services.api;

import androidx.annotation.NonNull;

import br.com.branelia.sdk.business.PlayerBusiness;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

/**
 * OkHttp calls this on a 401 response. It refreshes the session and retries the request with fresh
 * headers.
 */
public class Authenticator implements okhttp3.Authenticator {

    private int attempts;

    @Override
    public Request authenticate(@NonNull Route route, @NonNull Response response) {
        try {

            // The first two calls retry; from the third on, returning null makes OkHttp deliver
            // the 401. The count belongs to this instance.
            if(attempts > 1)
                return null;

            attempts++;

            PlayerBusiness playerBusiness = br.com.branelia.sdk.business.PlayerBusiness.getInstance();
            // This blocks the OkHttp thread, so the refreshed token is in place before the headers
            // below read it.
            playerBusiness.authenticate(true);
            return response.request().newBuilder()
                    .addHeader("client_key", playerBusiness.clientKey())
                    .addHeader("package_name", playerBusiness.clientPackageName())
                    .addHeader("x-access-token", playerBusiness.accessToken())
                    .build();

        } catch (Exception e) {
            // Any failure during the refresh ends retrying instead of propagating.
            return null;
        }
    }
}
