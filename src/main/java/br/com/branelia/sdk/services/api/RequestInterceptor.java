package br.com.branelia.sdk.services.api;

import android.util.Log;

import androidx.annotation.NonNull;

import br.com.branelia.sdk.business.PlayerBusiness;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * An interceptor to insert (customize) methodCall HTTP request
 */
public class RequestInterceptor implements Interceptor {

    /**
     * The tag is borrowed from SmartServiceClient, so these logs appear under that name.
     */
    private static final String TAG = SmartServiceClient.class.getSimpleName();

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        
        // It loads on singleton business class
        PlayerBusiness playerBusiness = PlayerBusiness.getInstance();
        
        // Loads the `client_key`
        String client_key = playerBusiness.clientKey();
        
        // Without a client key, the request is not sent at all and the call fails.
        if (client_key == null) {
            Log.e(TAG, "Please create br.com.emergencia.core.CLIENT_KEY metadata in your AndroidManifest.xml");
            throw new IOException("No client key");
        }
        
        // Loads the `package_name`
        String package_name = playerBusiness.clientPackageName();
        
        // Same for a missing package name: nothing goes out.
        if (package_name == null) {
            Log.e(TAG, "Cannot identify your package_name");
            throw new IOException("No package name");
        }

        // Original request
        Request request = chain.request();

        // Composition request
        request = request.newBuilder()
                .addHeader("client_key", client_key)
                .addHeader("package_name", package_name)
                .build();

        // Loads the `access_token`
        String access_token = playerBusiness.accessToken();

        // The token header is added only when a non-empty token exists. Before the first
        // authentication, requests carry only the key and package name.
        if (access_token != null && !access_token.isEmpty())
            request = request.newBuilder()
                    .addHeader("x-access-token", access_token)
                    .build();

        // Performs the request
        return chain.proceed(request);
    }
}
