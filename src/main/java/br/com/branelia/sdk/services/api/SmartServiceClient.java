/*
 * Builds Retrofit proxies for the API interfaces. The public overloads fill in defaults (the
 * BuildConfig endpoint, a 20-second timeout, a plain Gson), and all of them funnel into one
 * private builder. That builder creates a new OkHttpClient with logging, the header interceptor
 * and the 401 authenticator, then wraps it in Retrofit with a Gson converter. Nothing is cached,
 * so each call builds its own client.
 */
package br.com.branelia.sdk.services.api;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import br.com.branelia.sdk.BuildConfig;
import br.com.branelia.sdk.common.SmartException;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class SmartServiceClient {

    /**
     * The private constructor keeps the class static-only.
     */
    private SmartServiceClient(){ }

    public static <S> S createService(@NonNull Class<S> serviceClass, @NonNull Context context) throws SmartException {
        return SmartServiceClient.createService(serviceClass, context, BuildConfig.API_ENDPOINT);
    }

    /**
     * The timeout is in seconds and is applied to connect, read and write separately.
     */
    public static <S> S createService(@NonNull Class<S> serviceClass, @NonNull Context context, int timeout) throws SmartException {
         return SmartServiceClient.createService(serviceClass, context, BuildConfig.API_ENDPOINT, null, timeout);
    }

    public static <S> S createService(@NonNull Class<S> serviceClass, @NonNull Context context, @NonNull String baseURL) throws SmartException{
        return SmartServiceClient.createService(serviceClass, context, baseURL, null, TIMEOUT);
    }

    /**
     * Here gsonSettings comes before baseURL, the reverse of the order in the private builder.
     */
    public static <S> S createService(@NonNull Class<S> serviceClass,
                                      @NonNull Context context,
                                      @NonNull Gson gsonSettings,
                                      @NonNull String baseURL) {
        return SmartServiceClient.createService(serviceClass, context, baseURL, gsonSettings, TIMEOUT);
    }

    /*This method creates retrofit2 supporting the Gson converter,
    * which is used to generate the methodCall return object JSON when requesting the API*/
    private static <T> T createService(@NonNull Class<T> serviceClass,
                                        @NonNull Context context,
                                        @NonNull String baseURL,
                                        @Nullable Gson gsonSettings,
                                        int timeOut) {

        // Creates an interceptor that adds the authentication headers
        RequestInterceptor requestInterceptor = new RequestInterceptor();

        // Creates a custom logging level
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        // BASIC logs only the request line and the response status and timing, and only when the
        // host app is debuggable.
        httpLoggingInterceptor.setLevel(isInDebugMode(context) ? HttpLoggingInterceptor.Level.BASIC: HttpLoggingInterceptor.Level.NONE);

        // Creates an instance of HTTP Client configuration
        OkHttpClient.Builder okHttpClient = new OkHttpClient.Builder();
        // Application interceptors run in the order they are added, so logging wraps the header
        // step and the network call.
        okHttpClient.addInterceptor(httpLoggingInterceptor);
        // If the client key or package name is missing, this interceptor throws an IOException and
        // the call fails before reaching the network.
        okHttpClient.addInterceptor(requestInterceptor);
        // OkHttp calls the authenticator only after a 401 response, to build a retried request.
        okHttpClient.authenticator(new Authenticator());
        // Configuring a timeout corresponding to the method, update the configured timeout.
        okHttpClient.connectTimeout(timeOut, TimeUnit.SECONDS);
        // A read timeout limits the wait between reads, not the whole call, so a slow response can
        // take longer than timeOut in total.
        okHttpClient.readTimeout(timeOut, TimeUnit.SECONDS);
        okHttpClient.writeTimeout(timeOut, TimeUnit.SECONDS);
        // A null gsonSettings falls back to Gson with default settings.
        Gson gson = gsonSettings != null ? gsonSettings : new GsonBuilder().create();
        // Creates an instance of Retrofit
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseURL)
                .client(okHttpClient.build())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();

        // Retrofit rejects a base URL without a trailing slash when the builder is built; the
        // returned proxy sends nothing until a Call is executed or enqueued.
        return retrofit.create(serviceClass);
    }

    private static boolean isInDebugMode(@NonNull Context context) {
        // FLAG_DEBUGGABLE mirrors the manifest's debuggable attribute, which debug builds set.
        int dataApplicationInfoFlags = context.getApplicationInfo().flags;
        return (dataApplicationInfoFlags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * The unit is seconds; it is the default for every overload that does not take a timeout.
     */
    private static final int TIMEOUT = 20;
}
