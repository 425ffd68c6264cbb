/*
 * Retrofit interface for a user's contacts: list, create, update and delete under
 * player/user/{user_id}/contact. Every response is wrapped in BaseModel, and the relative paths
 * are resolved against the base URL given to SmartServiceClient.
 */
package br.com.branelia.sdk.services.api;

import androidx.annotation.NonNull;

import br.com.branelia.sdk.data.model.BaseModel;
import br.com.branelia.sdk.data.model.SmartContact;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface ContactService {

    @GET("player/user/{user_id}/contact")
    Call<BaseModel<List<SmartContact>>> getAll(@Path("user_id") @NonNull String userId);

    /**
     * The contact id goes in the path and the full contact goes as a Gson JSON body.
     */
    @PUT("player/user/{user_id}/contact/{contact_id}")
    Call<BaseModel<SmartContact>> update(@Path("user_id") @NonNull String userId,
                                     @Path("contact_id") @NonNull String contactId,
                                     @Body @NonNull SmartContact contact);

    @POST("player/user/{user_id}/contact")
    Call<BaseModel<SmartContact>> create(@Path("user_id") @NonNull String userId,
                                     @Body @NonNull SmartContact contact);

    /**
     * The response carries only the raw BaseModel wrapper with no typed payload.
     */
    @DELETE("player/user/{user_id}/contact/{contact_id}")
    Call<BaseModel> delete(@Path("user_id") @NonNull String userId,
                           @Path("contact_id") @NonNull String contactId);

}
