/*
 * Retrofit interface for the user account: sign-in through the insurer endpoint, profile update,
 * push token registration and device logout.
 */
package br.com.branelia.sdk.services.api;

import androidx.annotation.NonNull;

import br.com.branelia.sdk.data.model.BaseModel;
import br.com.branelia.sdk.data.model.SmartUser;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface UserService {

    /**
     * No user id is needed here, because this call is the one that returns the SmartUser.
     */
    @POST("player/user/insurer")
    Call<BaseModel<SmartUser>> authentication(@Body @NonNull SmartUser user);

    @PUT("player/user/{user_id}")
    Call<BaseModel<SmartUser>> update(@Path("user_id") @NonNull String userId,
                                    @Body @NonNull SmartUser user);

    /**
     * A leading slash makes Retrofit resolve this path from the host root, dropping any path
     * segment in the base URL, unlike the relative paths in the other interfaces.
     */
    @PUT("/player/user/{user_id}/device")
    Call<BaseModel> updatePushToken(@Path("user_id") @NonNull String userId,
                                                @Body @NonNull SmartUser user);

    /**
     * Like updatePushToken, this path starts at the host root, and the device id selects which
     * device is removed.
     */
    @DELETE("/player/user/{user_id}/device/{device_id}")
    Call<BaseModel> logout(@Path("user_id") @NonNull String userId,
                              @Path("device_id") @NonNull String deviceId);


}
