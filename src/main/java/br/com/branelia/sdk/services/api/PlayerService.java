/*
 * Retrofit interface for SDK authentication and player settings; authenticate sends type and
 * refresh as query parameters with no body, so refresh true adds refresh=true to the URL.
 */
package br.com.branelia.sdk.services.api;

import androidx.annotation.NonNull;

import br.com.branelia.sdk.data.model.BaseModel;
import br.com.branelia.sdk.data.model.SmartPlayer;
import br.com.branelia.sdk.data.model.SmartPlayerSettings;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface PlayerService {

    @POST("auth")
    Call<BaseModel<SmartPlayer>> authenticate(@NonNull @Query("type") String type,
                                              @Query("refresh") boolean refresh);

    /**
     * Settings are read from the v2 path and take no parameters.
     */
    @GET("player/settings/v2")
    Call<BaseModel<SmartPlayerSettings>> settings();

}
