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

    @Override
    public Request authenticate(@NonNull Route route, @NonNull Response response) {
        try {

            // The first two 401s of one request retry; from the third on, returning null makes
            // OkHttp deliver the 401. The count is of this request's earlier responses.
            if(response.priorResponse() != null && response.priorResponse().priorResponse() != null)
                return null;

            PlayerBusiness playerBusiness = PlayerBusiness.getInstance();
            // This blocks the OkHttp thread, so the refreshed token is in place before the headers
            // below read it.
            playerBusiness.authenticate(true);
            return response.request().newBuilder()
                    .header("client_key", playerBusiness.clientKey())
                    .header("package_name", playerBusiness.clientPackageName())
                    .header("x-access-token", playerBusiness.accessToken())
                    .build();

        } catch (Exception e) {
            // Any failure during the refresh ends retrying instead of propagating.
            return null;
        }
    }
}
